package com.lorbelia.core.utility.retrofit;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Builds Retrofit callbacks from lambdas and joins two callbacks into one.
 */
public final class CallbackMaker {

	public interface OnResponse<T> {
		void onResponse(@NonNull Call<T> call, @NonNull Response<T> response);
	}

	public interface OnFailure<T> {
		void onFailure(@NonNull Call<T> call, @NonNull Throwable t);
	}

	private CallbackMaker() {
	}

	/**
	 * A callback calling onResponse, and onFailure where one is given.
	 */
	@NonNull
	public static <T> Callback<T> makeCallback(@NonNull OnResponse<T> onResponse, @Nullable OnFailure<T> onFailure) {
		return new Callback<T>() {
			@Override
			public void onResponse(@NonNull Call<T> call, @NonNull Response<T> response) {
				onResponse.onResponse(call, response);
			}

			@Override
			public void onFailure(@NonNull Call<T> call, @NonNull Throwable t) {
				if (onFailure != null) {
					onFailure.onFailure(call, t);
				}
			}
		};
	}

	/**
	 * A callback handing each outcome to first, then to second.
	 */
	@NonNull
	public static <T> Callback<T> mergeCallback(@NonNull Callback<T> first, @NonNull Callback<T> second) {
		return new Callback<T>() {
			@Override
			public void onResponse(@NonNull Call<T> call, @NonNull Response<T> response) {
				first.onResponse(call, response);
				second.onResponse(call, response);
			}

			@Override
			public void onFailure(@NonNull Call<T> call, @NonNull Throwable t) {
				first.onFailure(call, t);
				second.onFailure(call, t);
			}
		};
	}
}

/*
 * Binds to an Android service through a small state machine. Subclasses give the bind intent and
 * turn the binder into the service object. The inner connection updates the state and the service
 * from the system's callbacks. getService holds a value only between a connect callback and the
 * next unbind or disconnect; before that and after them it is null.
 */
package com.lorbelia.core.utility;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

public abstract class ServiceBindHelper<T>
{
	private final Context mContext;
	private final ServiceConnection mServConn = new ServiceConnectionImpl();
	private T mService;
	private State mState = State.NONE;
	
	public ServiceBindHelper(final Context context)
	{
		mContext = context;
	}
	
	public T getService()
	{
		return mService;
	}
	
	public final boolean bind()
	{
		if (mState == State.BINDING || mState == State.CONNECTED)
			return true;
		// After a disconnect, or a refused bind, the old connection is still registered with the
		// context, so it is released before binding again.
		if (mState == State.DISCONNECTED)
			unbind(); // unbind previous connection
		
		mState = State.BINDING;
		final boolean binding = mContext.bindService(createBindIntent(), mServConn, Context.BIND_AUTO_CREATE);
		// A refused bind is released and tried again by the next bind().
		if (!binding)
			mState = State.DISCONNECTED;
		return binding;
	}
	
	public final void unbind()
	{
		// NONE means bind was never called and UNBOUND means it was already released, so
		// unbindService is not called for a connection that is not registered.
		if (mState == State.NONE || mState == State.UNBOUND)
			return;
		mState = State.UNBOUND;
		mService = null;
		mContext.unbindService(mServConn);
	}
	
	protected abstract T onServiceConnected(final ComponentName name, final IBinder binder);
	
	protected abstract Intent createBindIntent();
	
	protected void onServiceDisconnected(final ComponentName name)
	{}
	
	private enum State
	{
		NONE,
		BINDING,
		CONNECTED,
		UNBOUND,
		DISCONNECTED
	}
	
	private class ServiceConnectionImpl implements ServiceConnection
	{
		
		@Override
		public void onServiceConnected(final ComponentName name, final IBinder binder)
		{
			mState = State.CONNECTED;
			// State turns CONNECTED before the subclass hook runs, and getService returns the
			// hook's result afterwards.
			mService = ServiceBindHelper.this.onServiceConnected(name, binder);
		}
		
		@Override
		public void onServiceDisconnected(final ComponentName name)
		{
			mState = State.DISCONNECTED;
			mService = null;
			ServiceBindHelper.this.onServiceDisconnected(name);
		}
	}
}

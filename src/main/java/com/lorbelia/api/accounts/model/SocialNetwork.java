/*
 * Data holder for one social network link: an id, a provider and a URL.
 */
package com.lorbelia.api.accounts.model;

public class SocialNetwork {
	public int Id;
	public SocialProvider Network;
	public String Url;
}

/*
 * Holds the main activity as a ShopApi.SearchCallback and declares no methods of its own.
 */
package app.callbacks;

import ir.brivirex.icepack.activity.MainActivity;

import app.network.callback.ShopApi;

public class MainActivityCallback implements ShopApi.SearchCallback {
  public final MainActivity activity;

  public MainActivityCallback(MainActivity activity) {
    this.activity = activity;
  }
}

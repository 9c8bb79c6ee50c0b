/*
 * Two-hook callback: onSuccess for a completed call, onError for a failed one.
 */
package com.dorlebex.demo.lastfmapi.callbacks;

public interface ApiCallback {
    public abstract void onSuccess();

    public abstract void onError();
}

/*
 * Single-method callback through which implementers receive one double value per call.
 */
package com.example.eastsound.Interface;

public interface RecondObserver {
    void getRecondSound(double db);
}

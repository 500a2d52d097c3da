/*
 * Wraps one double, fixed by the constructor and read through getMySound.
 */
package com.example.eastsound.event;

public class RecondEvent {
    double mySound;

    public RecondEvent(double mySound) {
        this.mySound = mySound;
    }

    public double getMySound() {
        return mySound;
    }
}

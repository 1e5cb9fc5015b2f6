package com.alsavik.android;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A value pulled towards its end value by a damped spring. setEndValue starts the motion, which
 * the SpringEngine advances on later frames of the main looper; listeners hear every step.
 */
public final class SpringValue {
    private static final double REST = 0.001;
    private static final double STEP = 0.001;

    private final SpringEngine engine;
    private final CopyOnWriteArrayList<SpringValueListener> listeners =
            new CopyOnWriteArrayList<SpringValueListener>();
    private SpringSettings settings = SpringSettings.create(40, 7);
    private double currentValue;
    private double endValue;
    private double velocity;

    SpringValue(SpringEngine engine) {
        this.engine = engine;
    }

    public SpringValue setSettings(SpringSettings settings) {
        this.settings = settings;
        return this;
    }

    public void addListener(SpringValueListener listener) {
        listeners.addIfAbsent(listener);
    }

    public void removeListener(SpringValueListener listener) {
        listeners.remove(listener);
    }

    public double getCurrentValue() {
        return currentValue;
    }

    public void setEndValue(double value) {
        endValue = value;
        if (!isAtRest()) {
            engine.activate(this);
        }
    }

    /**
     * Jumps to the value and stops there.
     */
    public void setCurrentValue(double value) {
        currentValue = value;
        endValue = value;
        velocity = 0;
        notifyListeners();
    }

    private boolean isAtRest() {
        return Math.abs(velocity) < REST && Math.abs(endValue - currentValue) < REST;
    }

    /**
     * Moves the spring on by the given seconds. Returns false once it came to rest at its end.
     */
    boolean advance(double seconds) {
        for (double t = 0; t < seconds; t += STEP) {
            double force = settings.tension * (endValue - currentValue) - settings.friction * velocity;
            velocity += force * STEP;
            currentValue += velocity * STEP;
        }
        boolean moving = !isAtRest();
        if (!moving) {
            currentValue = endValue;
            velocity = 0;
        }
        notifyListeners();
        return moving;
    }

    private void notifyListeners() {
        for (SpringValueListener listener : listeners) {
            listener.onSpringUpdate(this);
        }
    }
}

// Stand-in for AMap's route Path: its length in metres, its time in seconds and its steps.
package com.amap.api.services.route;

import java.util.Collections;
import java.util.List;

public class Path {

    private final float distance;
    private final long duration;
    private final List<RouteStep> steps;

    Path(RouteStep step) {
        this.distance = step.getDistance();
        this.duration = step.getDuration();
        this.steps = Collections.singletonList(step);
    }

    public float getDistance() {
        return distance;
    }

    public long getDuration() {
        return duration;
    }

    public List<RouteStep> getSteps() {
        return steps;
    }
}

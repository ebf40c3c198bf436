// Stand-in for transitions-everywhere's TransitionManager: hands on to the framework's android.transition.TransitionManager.
package android.transitions.everywhere;

import android.transition.Transition;

public class TransitionManager {

    /** Enters scene, animating the change with transition. */
    public static void go(Scene scene, Transition transition) {
        android.transition.TransitionManager.go(scene.mScene, transition);
    }
}

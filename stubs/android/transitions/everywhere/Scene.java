// Stand-in for transitions-everywhere's Scene: hands on to the framework's android.transition.Scene.
package android.transitions.everywhere;

import android.content.Context;
import android.view.ViewGroup;

public final class Scene {

    final android.transition.Scene mScene;

    private Scene(android.transition.Scene scene) {
        mScene = scene;
    }

    /** The scene that fills sceneRoot with layoutId when entered. */
    public static Scene getSceneForLayout(ViewGroup sceneRoot, int layoutId, Context context) {
        return new Scene(android.transition.Scene.getSceneForLayout(sceneRoot, layoutId, context));
    }

    public ViewGroup getSceneRoot() {
        return mScene.getSceneRoot();
    }
}

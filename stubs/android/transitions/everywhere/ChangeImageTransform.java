// Stand-in for transitions-everywhere's ChangeImageTransform: the framework's android.transition.ChangeImageTransform.
package android.transitions.everywhere;

public class ChangeImageTransform extends android.transition.ChangeImageTransform {
}

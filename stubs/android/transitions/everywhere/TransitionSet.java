// Stand-in for transitions-everywhere's TransitionSet: the framework's android.transition.TransitionSet.
package android.transitions.everywhere;

public class TransitionSet extends android.transition.TransitionSet {
}

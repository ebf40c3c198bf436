// Stand-in for transitions-everywhere's Slide: the framework's android.transition.Slide.
package android.transitions.everywhere;

public class Slide extends android.transition.Slide {

    public Slide(int slideEdge) {
        super(slideEdge);
    }
}

// A stand-in for the library MaterialShowcaseView, which no registry here serves: the settings of a tour.
package uk.co.deanwild.materialshowcaseview;

public class ShowcaseConfig {
    long delay;

    public void setDelay(long delay) {
        this.delay = delay;
    }
}

// Stands in for ShowcaseConfig of the library uk.co.deanwild.materialshowcaseview (not served):
// the settings shared by the hints of a MaterialShowcaseSequence.
package uk.co.deanwild.materialshowcaseview;

/**
 * Settings for every hint of a sequence.
 */
public class ShowcaseConfig {

    private long delay = 0;

    /**
     * The wait in milliseconds before each hint of the sequence appears.
     */
    public void setDelay(int delay) {
        this.delay = delay;
    }

    long getDelay() {
        return delay;
    }
}

/*
 * Serializable value holding a delay in milliseconds that is never negative and defaults to 4000.
 */
package app.model.value;

import java.io.Serializable;

public class Delay implements Reference, Serializable {

    private long millis;

    public Delay() {
        this(4000);
    }

    public Delay(long millis) {
        setMillis(millis);
    }

    /**
     * @return the millis
     */
    public long getMillis() {
        return millis;
    }

    /**
     * @param millis the millis to set
     */
    public void setMillis(long millis) {
        // Negative input falls back to the default, e.g. setMillis(-5) stores 4000.
        if(millis >= 0) {
            this.millis = millis;
        } else {
            this.millis = 4000;
        }
    }

    public boolean equals(Object o) {
        try {
            if(o == null) {
                return false;
            }
            // A non-Delay argument fails this cast, and the catch returns false.
            Delay d = (Delay) o;
            return getMillis() == d.getMillis();
        } catch (ClassCastException cce) {
            return false;
        }
    }

    public String toString() {
        // Renders the millisecond count itself, e.g. 1500.
        return new StringBuffer("")
            .append(getMillis())
            .append("")
            .toString();
    }


}

/*
 * Holds two mutable strings, reachable both as public fields and through plain getters and
 * setters.
 */
package app.pair;

public class StringPair {

    public String first, second;

    public String getSecond() {
        return second;
    }


    public String getFirst() {
        return first;
    }

    public void setSecond(String second) {
        this.second = second;
    }

    public void setFirst(String first) {
        this.first = first;
    }
}

// Stand-in for me.jessyan.autosize.unit.UnitsManager (AndroidAutoSize), which no registry here serves.
package me.jessyan.autosize.unit;

// dp and sp are never rescaled by this stand-in; only the pt subunit is.
public class UnitsManager {
    private Subunits supportSubunits = Subunits.NONE;

    public UnitsManager setSupportDP(boolean supportDP) {
        return this;
    }

    public UnitsManager setSupportSP(boolean supportSP) {
        return this;
    }

    public UnitsManager setSupportSubunits(Subunits supportSubunits) {
        this.supportSubunits = supportSubunits;
        return this;
    }

    public Subunits getSupportSubunits() {
        return supportSubunits;
    }
}

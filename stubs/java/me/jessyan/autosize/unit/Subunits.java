// Stand-in for me.jessyan.autosize.unit.Subunits (AndroidAutoSize), which no registry here serves.
package me.jessyan.autosize.unit;

public enum Subunits {
    NONE, PT
}

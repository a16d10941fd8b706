// Stand-in for constraintlayout's SolverVariable.
package androidx.constraintlayout.core;

public class SolverVariable {
    public final float[] strengthVector = new float[9];

    private final String name;

    public SolverVariable(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}

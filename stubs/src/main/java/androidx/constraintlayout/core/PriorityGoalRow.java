// Stand-in for constraintlayout's PriorityGoalRow.
package androidx.constraintlayout.core;

public class PriorityGoalRow {
}

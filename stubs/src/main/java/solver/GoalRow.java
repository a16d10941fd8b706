// Stand-in for constraintlayout's PriorityGoalRow.
package solver;

public class GoalRow {
}

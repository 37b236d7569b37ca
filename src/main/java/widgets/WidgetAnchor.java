package widgets;

import solver.SolverVariable;

/** One side (or the baseline) of a widget, with its margin and its solver variable. */
public class WidgetAnchor {

    public int margin;

    public SolverVariable solverVariable;
}

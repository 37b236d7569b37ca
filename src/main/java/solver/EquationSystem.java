package solver;

import widgets.WidgetAnchor;

/** The equations that fix the anchors of widgets. */
public class EquationSystem {

    /** The variable of the anchor, made on first use. */
    public SolverVariable createVariable(WidgetAnchor anchor) {
        if (anchor.solverVariable == null) {
            anchor.solverVariable = new SolverVariable(1);
        }
        return anchor.solverVariable;
    }

    /** Fixes the variable to the value. */
    public void addEquality(SolverVariable variable, int value) {
        variable.constantValue = value;
        variable.isConstant = true;
    }
}

package solver;

/**
 * A row of the solver's equation system that refers to variables.
 */
public interface SolverRow {
    void updateFromFinalVariable(SolverSystem system, SolverVariable variable, boolean removeFromDefinition);

    void updateFromRow(SolverSystem system, SolverRow definition, boolean removeFromDefinition);
}

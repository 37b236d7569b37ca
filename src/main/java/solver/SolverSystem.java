package solver;

/**
 * The equation system that SolverVariable's rows belong to.
 */
public interface SolverSystem {
}

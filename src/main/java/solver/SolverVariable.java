/*
 * Solver variable that tracks the SolverRow objects referring to it in a growable array, together
 * with its id, index, type and, once finalized, a constant value. addRow skips rows already
 * present by identity, and removeRow shifts later rows down to keep their order. setFinalValue and
 * updateAllRows each push an update into every tracked row and then empty the list. reset returns
 * the object to a blank state, and compareTo orders variables by id.
 */
package solver;

import text.StringBuilderUtil;

import java.util.Arrays;

public final class SolverVariable implements Comparable {
    public boolean inGoal;
    public float[] oldValues;
    public SolverRow[] rows;
    public int rowCount;
    public float constantValue;
    public int pendingCount;
    public boolean isConstant;
    public int usageCount;

    /**
     * -1 marks an id or index that has not been assigned.
     */
    public int id = -1;
    public int index = -1;

    @Override
    public final String toString() {
        return StringBuilderUtil.create("").append(id).toString();
    }
    public int type;

    public float[] weights;
    public SolverVariable(int type) {
        this.isConstant = false;

        // weights and oldValues have nine slots; rows starts at 16 and doubles when full.
        this.weights = new float[9];
        oldValues = new float[9];
        this.rows = new SolverRow[16];
        this.rowCount = 0;
        this.pendingCount = 0;
        this.type = type;
    }

    public final void addRow(SolverRow variable2) {
        int rowCount = 0;
        while (true) {
            // Linear identity scan; a row already present returns without change.
            if (rowCount >= this.rowCount) {
                break;
            } else if (this.rows[rowCount] == variable2) {
                return;
            } else {
                rowCount++;
            }
        }
        int row = this.rowCount;
        SolverRow[] arr = this.rows;
        // When full, capacity doubles, e.g. 16 tracked rows copy into an array of 32.
        if (row >= arr.length) {
            this.rows = (SolverRow[]) Arrays.copyOf(arr, arr.length * 2);
        }
        SolverRow[] variable3 = this.rows;
        int row2 = this.rowCount;
        variable3[row2] = variable2;
        this.rowCount = row2 + 1;
    }
    public final void removeRow(SolverRow variable) {
        int i = this.rowCount;
        for (int j = 0; j < i; j++) {
            if (this.rows[j] == variable) {
                // Shifts later rows down one place; the old last slot keeps a reference but lies
                // beyond rowCount.
                while (j < i - 1) {
                    int l = j + 1;
                    this.rows[j] = this.rows[l];
                    j = l;
                }
                this.rowCount--;
                return;
            }
        }
    }

    public final void reset() {
        // Type becomes 5 whatever the constructor received; weights are left as they were.
        this.type = 5;
        this.usageCount = 0;
        this.id = -1;
        this.index = -1;
        this.constantValue = 0.0f;
        this.isConstant = false;
        int i = this.rowCount;
        // Nulls the used slots so the array holds no references to old rows.
        for (int j = 0; j < i; j++) {
            this.rows[j] = null;
        }
        this.rowCount = 0;
        this.pendingCount = 0;
        this.inGoal = false;
        Arrays.fill(this.oldValues, 0.0f);
    }
    @Override
    public final int compareTo(Object obj) {
        SolverVariable solverVariable = (SolverVariable) obj;
        // Difference of ids, e.g. 3 against 7 gives -4, so this variable sorts first.
        return this.id - solverVariable.id;
    }
    public final void setFinalValue(SolverSystem solverSystem, float f) {
        this.constantValue = f;
        this.isConstant = true;
        int size = this.rowCount;
        // Index is cleared before the rows are told about the final value.
        this.index = -1;
        for (int i = 0; i < size; i++) {
            this.rows[i].updateFromFinalVariable(solverSystem, this, false);
        }
        // The list is emptied by count alone; entries stay in the array until overwritten or
        // reset.
        this.rowCount = 0;
    }

    public final void updateAllRows(SolverSystem solverSystem, SolverRow layoutParams) {
        int i = this.rowCount;
        for (int i2 = 0; i2 < i; i2++) {
            // Each tracked row is rebuilt from the given row, and the list is then emptied.
            this.rows[i2].updateFromRow(solverSystem, layoutParams, false);
        }
        this.rowCount = 0;
    }
}

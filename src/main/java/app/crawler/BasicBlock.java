package app.crawler;

import java.util.ArrayList;
import java.util.List;

/**
 * A subroutine block found by ControlFlowGraphBuilder: its start offset and the jsr sites that
 * call it.
 */
public class BasicBlock {

    private final int start;
    /**
     * A raw list of Integer jsr offsets; a caller added twice appears twice.
     */
    private final List predecessors = new ArrayList();

    /**
     * A block always starts with at least one caller.
     */
    public BasicBlock(int start, int caller) {
        this.start = start;
        predecessors.add(Integer.valueOf(caller));
    }

    public void addPredecessor(int caller) {
        predecessors.add(Integer.valueOf(caller));
    }

    public int getStart() {
        return start;
    }

    public List getPredecessors() {
        return predecessors;
    }
}

// Stand-in for the on-device inference engine's interpreter (inference.engine, not served): loads no model and
// computes nothing; run() leaves the output as the caller filled it (so the caller's zeros give class 0).
package inference.engine.core;

import java.nio.ByteBuffer;

public class ModelInterpreter {

    public ModelInterpreter(ByteBuffer model) {
    }

    public void setNumThreads(int numThreads) {
    }

    public void run(Object input, Object output) {
    }

    public void close() {
    }
}

// Stand-in for WorkManager's Operation, with its states IN_PROGRESS, SUCCESS and FAILURE.
package androidx.work;

public interface Operation {
    State.IN_PROGRESS IN_PROGRESS = new State.IN_PROGRESS();

    abstract class State {
        public static final class IN_PROGRESS extends State {
        }

        public static final class SUCCESS extends State {
        }

        public static final class FAILURE extends State {
            private final Throwable mThrowable;

            public FAILURE(Throwable exception) {
                this.mThrowable = exception;
            }

            public Throwable getThrowable() {
                return mThrowable;
            }
        }
    }
}

/*
 * A thread that records a stop request in a flag and interrupts itself. Code it runs can poll
 * isStopped() to end its work. Both flag methods synchronize on the thread object.
 */
package app.worker;

public class StoppableThread extends Thread {

  private boolean[] stopped = new boolean[1];

  public StoppableThread() {
    super();
    stopped[0] = false;
  }

  public StoppableThread(Runnable target) {
    super(target);
    stopped[0] = false;
  }

  public StoppableThread(ThreadGroup group, Runnable target) {
    super(group, target);
    stopped[0] = false;
  }

  public StoppableThread(ThreadGroup group, String name) {
    super(group, name);
    stopped[0] = false;
  }

  public StoppableThread(ThreadGroup group, Runnable target, String name) {
    super(group, target, name);
    stopped[0] = false;
  }

  /**
   * When the object is finalized, it also requests a stop.
   */
  public void finalize()
      throws Throwable {
    super.finalize();
    requestStop();
  }

  /*
   * Sets the stop flag and interrupts the thread.
   */
  public synchronized void requestStop() {
    stopped[0] = true;
    // An exception from interrupt is ignored, so the flag stays set.
    try {
      interrupt();
    } catch (Exception e) {
      ;
    }
  }

  public synchronized boolean isStopped() {
    return stopped[0];
  }
}

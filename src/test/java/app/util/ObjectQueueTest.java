/*
 * Checks that a queue hands out items in the order they were enqueued to a StoppableThread worker,
 * and that the worker ends once stop is requested. Also checks that dequeue on an empty queue
 * throws CodecException.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import app.worker.StoppableThread;

import java.util.Vector;

import org.junit.Test;

public class ObjectQueueTest {

    @Test
    public void aWorkerTakesQueuedItemsInOrderUntilStopped() throws Exception {
        final ObjectQueue queue = new ObjectQueue();
        final Vector taken = new Vector();
        queue.enqueue("a");
        queue.enqueue("b");
        queue.enqueue("c");
        StoppableThread worker = new StoppableThread(new Runnable() {
            public void run() {
                // The cast holds because this Runnable runs on the StoppableThread itself.
                StoppableThread self = (StoppableThread) Thread.currentThread();
                while (!self.isStopped()) {
                    try {
                        if (queue.size() > 0) {
                            taken.addElement(queue.dequeue());
                        } else {
                            // join waits at most 5 s, so the test passes only if requestStop cuts
                            // this sleep short. The catch swallows what the sleep throws, and the
                            // loop then rechecks isStopped.
                            Thread.sleep(60000);
                        }
                    } catch (Exception e) {
                    }
                }
            }
        });
        worker.start();
        // Waits up to 500 times 10 ms, 5 s in all, for the three items.
        for (int i = 0; i < 500 && taken.size() < 3; i++) {
            Thread.sleep(10);
        }

        worker.requestStop();
        worker.join(5000);

        assertFalse(worker.isAlive());
        // Vector's toString shows the items in the order taken, which must be a, b, c.
        assertEquals("[a, b, c]", taken.toString());
        assertEquals(0, queue.size());
    }

    @Test
    public void anEmptyQueueRefusesToGiveAnItem() {
        ObjectQueue queue = new ObjectQueue();
        try {
            queue.dequeue();
            fail("dequeued from an empty queue");
        } catch (CodecException expected) {
        }
    }
}

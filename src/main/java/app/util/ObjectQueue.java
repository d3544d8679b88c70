package app.util;

import java.util.Vector;

public class ObjectQueue {
    /**
     * Vetor para o armazenamento de objetos.
     */
    protected Vector items = new Vector();

    /**
     * Mensagem de erro para fila vazia.
     */
    private static String emptyMessage = "".intern();

    /**
     * Retorna o tamanho da fila.
     *
     * @return Tamanho da fila.
     */
    public int size() {
        return items.size();
    }

    /**
     * Colocar o objeto informado no final da fila.
     *
     * @param obj Objeto para ser armazenado.
     */
    public synchronized void enqueue(Object obj) {
        items.addElement(obj);
    }

    /**
     * Remove e retornar o primeiro objeto da fila.
     *
     * @return Objeto.
     * @throws CodecException Em caso de fila vazia.
     */
    public synchronized Object dequeue() throws CodecException {
        if (size() <= 0) {
            throw new CodecException(emptyMessage);
        }

        Object ret_val = items.elementAt(0);
        items.removeElementAt(0);

        return ret_val;
    }

    /**
     * Retorna o primeiro objeto da fila sem removê-lo.
     *
     * @return Objeto.
     * @throws CodecException Em caso de fila vazia.
     */
    public synchronized Object peek() throws CodecException {
        if (size() <= 0) {
            throw new CodecException(emptyMessage);
        }

        return items.elementAt(0);
    }
}

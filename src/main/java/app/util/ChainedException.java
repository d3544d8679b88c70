package app.util;

import java.io.PrintStream;
import java.io.PrintWriter;

/**
 * Exceção que registra a causa (Throwable) em que ocorreu a exceção.
 *
 */
public class ChainedException extends Exception {
    /**
     * A causa.
     */
    Throwable cause;

    /**
     * String separadora da stack trace lançada.
     */
    private static String causeSeparator = "".intern();

    /**
     * Construtor padrão.
     */
    public ChainedException() {
        super();
    }

    /**
     * Construtor com passagem de mensagem.
     *
     * @param  message Mensagem de erro.
     */
    public ChainedException(String message) {
        super(message);
    }

    /**
     * Construtor com passagem da mensagem e causa na qual houve o erro.
     *
     * @param  message Mensagem de erro.
     * @param  cause Causa na qual houve o erro.
     */
    public ChainedException(String message, Throwable cause) {
        this(message);
        this.cause = cause;
    }

    /**
     * Construtor com passagem do throwable
     */
    public ChainedException(Throwable cause) {
        this();
        this.cause = cause;
    }

    /**
     * Obtém a causa.
     */
    public Throwable getCause() {
        return cause;
    }

    /* Imprime a stack trace da exceção para o System.err. */
    public void printStackTrace() {
        super.printStackTrace(System.err);
        if (cause != null) {
            System.err.print(causeSeparator);
            cause.printStackTrace(System.err);
        }
    }

    /**
     * Imprime a stack trace da exceção para um dado print stream.
     *
     * @param s PrintStream para a stack trace.
     */
    public void printStackTrace(PrintStream s) {
        super.printStackTrace(s);
        if (cause != null) {
            s.print(causeSeparator);
            cause.printStackTrace(s);
        }
    }

    /**
     * Imprime a stack trace da exceção para um dado print writer.
     *
     * @param s print writer.
     */
    public void printStackTrace(PrintWriter s) {
        super.printStackTrace(s);
        if (cause != null) {
            s.print(causeSeparator);
            cause.printStackTrace(s);
        }
    }
}

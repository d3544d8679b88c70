package app.util;

/**
 * Exceção que representa uma falha de execução na codificação ou decodificação
 * de um objeto.
 *
 */
public class CodecException extends ChainedException {
    /**
     * Construtor padrão.
     */
    public CodecException() {
        super();
    }

    /**
     * Construtor com a passagem da mensagem.
     *
     * @param message Mensagem de erro.
     */
    public CodecException(String message) {
        super(message);
    }

    /**
     * Construtor com a passagem da mensagem e da causa do erro.
     *
     * @param message Mensagem de erro.
     * @param cause Causa do erro.
     */
    public CodecException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * Construtor com a passagem do throwable problematizador.
     *
     * @param cause Causa do erro.
     */
    public CodecException(Throwable cause) {
        super(cause);
    }
}

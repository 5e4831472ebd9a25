/*
 * Mutable pair of a result code and a message, filled in together by set.
 */
package app.common.base;

/**
 * 一次任务的结果：结果码和信息
 */
public class Result<C, M> {

    public C code;

    public M message;

    public void set(C code, M message) {
        this.code = code;
        this.message = message;
    }
}

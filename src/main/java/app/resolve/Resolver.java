package app.resolve;

/**
 * Maps a status message to its status code.
 */
public interface Resolver {

    /**
     * 通过状态信息获取相应的状态码
     * @param msg 状态信息
     * @return 状态码
     */
    int resolveCode(String msg);
}

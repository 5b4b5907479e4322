package app.net.error;

/**
 * 自定义网络异常 -- 连接错误
 */
public class ConnectionFailure extends RequestError {

}

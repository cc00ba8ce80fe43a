package com.net.client;

/**
 * Callbacks for each blocking read, called on the reader thread.
 */
interface ReceiveHandler<A> {

    /**
     * 收信後的動作
     *
     * @param buffer               收到字尾的 buffer
     * @param length                收到的資料長度
     * @param attachment           使用者自訂之任何物件
     */
    public void onReceived( byte [ ] buffer , int length , A attachment , MessageReader reader );

    /**
     * 異常處理
     *
     * @param exc        異常
     * @param attachment 使用者自訂之任何物件
     */
    public void onReceiveError( Throwable exc , A attachment );

}

package com.net.client;

/**
 * Callbacks after a write in the background, called on the main thread.
 */
interface SendHandler<A> {

    /**
     * 寫入後的動作
     *
     * @param byteData                 送出的資料
     * @param numberOfBytesWrite 送出資料長度
     * @param attachment         使用者自訂之任何物件
     * @param callback           傳送結果的回呼
     */
    public void onSendComplete( byte [ ] byteData , int numberOfBytesWrite , A attachment , SendCallback callback );

    /**
     * 寫入異常處理
     *
     * @param exc        異常
     * @param attachment 使用者自訂之任何物件
     * @param callback           傳送結果的回呼
     */
    public void onSendError( Throwable exc , A attachment , SendCallback callback );

}

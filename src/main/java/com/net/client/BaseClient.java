/*
 * Keeps one TCP connection to a host and port and exchanges length-prefixed messages over it.
 * start resolves the host and connects in the background, then a reader thread loops over raw
 * reads, a MessageReader splits them into messages, and each one goes to a one-shot callback
 * registered for its command or else to processMessage. Outgoing messages pass through sendQueue,
 * and each finished write pulls the next one, so queued messages leave one at a time. The
 * _isConnected flag gates sending and reading, and it tells an intended disconnect apart from a
 * failure.
 */
package com.net.client;

import android.os.AsyncTask;
import android.os.Handler;

import com.net.logging.ClientLogger;
import com.net.message.Message;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * TCP client with blocking streams. Connecting and each write run in an AsyncTask, reading runs
 * on its own thread, and response callbacks are posted through a Handler. Subclasses implement
 * processMessage for anything without a registered callback.
 */
public abstract class BaseClient {
    private DataInputStream in;
    private DataOutputStream out;

    private Socket m_sock;
    /**
     * Volatile because the reader thread, AsyncTask callbacks and callers on other threads all
     * read it; it turns true only in connectFinished and false in disconnect or a failed connect.
     */
    protected volatile boolean _isConnected = false;

    private String privateKey = "";
    protected String m_Host;
    protected int m_Port;
    /**
     * Created with the Looper of the thread that constructs the client, so that thread must have
     * one, and runOnMainThread posts back to it.
     */
    protected Handler handler = new Handler();
    protected ClientLogger log;
    private String remoteAddress = "";
    private String m_IP;

    /**
     * Size of the buffer for each socket read, read again on every loop pass, so a change applies
     * from the next read; longer messages still arrive, split across reads and joined by
     * MessageReader.
     */
    protected int maxLengthReceive = 2048;
    /**
     * LinkedList is not thread-safe, so in this class it is touched only through the synchronized
     * addMessageQueue and getMessageQueue.
     */
    protected Queue<Message> sendQueue = new LinkedList();
    /**
     * Maps a command to a one-shot callback. The first received message with that command removes
     * the entry, so each registration fires at most once. Synchronized, as the reader thread takes
     * the entries that other threads put.
     */
    protected Map<String, ResponseCallback> queueResponse = Collections.synchronizedMap(new HashMap<String, ResponseCallback>());
    private ClientListener clientListener;

    public void setClientListener(ClientListener clientListener) {
        this.clientListener = clientListener;
    }

    public void setEnableLogDebug(boolean enabled) {
        if(log != null)
            log.setDebugEnabled(enabled);
    }

    public void setEnableLogError(boolean enabled) {
        if(log != null)
            log.setErrorEnabled(enabled);
    }

    public void setEnableLogInfo(boolean enabled) {
        if(log != null)
            log.setInfoEnabled(enabled);
    }

    public BaseClient() {
        log = new ClientLogger(this);
    }

    public BaseClient(String host, int port) {
        log = new ClientLogger(this);
        _isConnected = false;
        m_Host = host;
        m_Port = port;
    }

    public void setMaxLengthReceive(int maxLengthReceive) {
        this.maxLengthReceive = maxLengthReceive;
    }

    public void setPrivateKey(String privateKey) {
        this.privateKey = privateKey;
    }

    public String getPrivateKey() {
        return privateKey;
    }

    public Socket getSocket() {
        return m_sock;
    }

    /**
     * Takes effect on the next start; an open socket keeps its port.
     */
    public void setPort(int port) {
        this.m_Port = port;
    }

    /**
     * Null until a connect attempt has got past resolving the host; after that it holds the dotted
     * address the socket uses.
     */
    public String getIP() {
        return m_IP;
    }

    /**
     * Built in the connect task before _isConnected turns true, so the reader thread always finds
     * it set.
     */
    private ReceiveHandler<BaseClient> receiveHandler;

    private void initReceiveHandler() {
        receiveHandler = new ReceiveHandler<BaseClient>() {
            @Override
            public void onReceived(byte[] buffer, int dataLen, BaseClient attach, MessageReader reader) {
                // Runs on the reader thread once per read; a parse failure is only logged and the
                // loop goes on reading.
                try {
                    // reader keeps the partial bytes left over between reads, so the same reader must
                    // be passed on every call for one connection.
                    ArrayList<Message> messages = reader.receiveData(dataLen, buffer);
                    for (Message messageObj : messages) {
                        if (messageObj == null)
                            continue;

                        try {
                            // A registered callback is removed and gets the data on the main
                            // thread; a message without one goes to processMessage right here on
                            // the reader thread.
                            ResponseCallback responseCallback = queueResponse.remove(messageObj.getCommand());
                            if (responseCallback != null) {
                                final ResponseCallback finalResponse = responseCallback;
                                final Message finalMessageObj = messageObj;
                                runOnMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        finalResponse.onResponse(finalMessageObj.getData());
                                    }
                                });
                            } else {
                                processMessage(messageObj);
                            }
                        } catch (Exception e) {
                            // Caught per message, so one failing handler does not drop the rest of
                            // the batch.
                            log.debug("processMessage Error: " + e.getMessage());
                        }
                    }
                } catch (Exception me) {
                    log.debug("GetMessage Error: " + me.getMessage());
                }
            }

            // Runs on the reader thread, so onError and the onDisconnected that disconnect fires
            // reach the listener there, not on the main thread; disconnect clears _isConnected,
            // which ends the read loop.
            @Override
            public void onReceiveError(Throwable throwable, BaseClient attach) {
                if (attach.clientListener != null)
                    attach.clientListener.onError(attach);
                if (log != null)
                    log.debug("CompletionHandler failed " + throwable.getMessage());

                try {
                    attach.disconnect();
                } catch (Exception e) {
                }
            }
        };
    }

    /**
     * Like receiveHandler, created during connect; only send paths that first check _isConnected
     * use it.
     */
    private SendHandler sendHandler;

    private void initSendHandler() {
        sendHandler = new SendHandler<SendContext>() {
            // Drains the queue one write at a time: after reporting success it takes the next
            // queued message and writes it with the same context and callback, until the queue is
            // empty or the client has disconnected.
            @Override
            public void onSendComplete(byte[] byteData, int numOfBytes, SendContext attach, SendCallback cb) {
                if (cb != null) {
                    cb.onSuccess(attach.message);
                }

                // Get next data
                Message messageObj = getMessageQueue();
                if (messageObj != null && attach.client.isConnected()) {
                    send(messageObj.toBytes(attach.client), attach, this, cb);
                }
            }

            // A failed write reports failure and drops the connection; messages still queued stay
            // for a later sendMessageQueues.
            @Override
            public void onSendError(Throwable throwable, SendContext attach, SendCallback cb) {
                if (cb != null) {
                    cb.onFailure(attach.message);
                }

                try {
                    attach.client.disconnect();
                } catch (Exception e) {
                }
            }
        };
    }

    /**
     * Takes the head and hands it to sendToServer, which requeues it at the tail and writes the
     * new head, so with queue [A, B] B is written first and A follows when that write completes.
     */
    public void sendMessageQueues() {
        Message messageObj = getMessageQueue();
        if (messageObj != null)
            sendToServer(messageObj);
    }

    /**
     * With an empty queue this passes null, which sendToServer ignores, so cb never fires.
     */
    public void sendMessageQueues(SendCallback cb) {
        sendToServer(getMessageQueue(), cb);
    }

    /**
     * Writes this message directly, bypassing sendQueue, with a handler of its own that reports on
     * this message and pulls no further queued messages.
     */
    public void sendToServerUnique(final Message messageObj, final SendCallback cb) {
        if (messageObj == null)
            return;

        if (_isConnected) {
            final SendContext attach = new SendContext(this, messageObj);
            byte[] byteData = messageObj.toBytes(attach.client);
            send(byteData, attach, new SendHandler<SendContext>() {
                @Override
                public void onSendComplete(byte[] byteData, int numOfBytes, SendContext attach, SendCallback cb) {
                    if (cb != null)
                        cb.onSuccess(messageObj);
                }

                @Override
                public void onSendError(Throwable throwable, SendContext attach, SendCallback cb) {
                    if (cb != null)
                        cb.onFailure(messageObj);

                    try {
                        attach.client.disconnect();
                    } catch (Exception e) {
                    }
                }
            }, cb);
        } else {
            if (cb != null)
                cb.onNotConnected(messageObj);
        }
    }

    public void sendToServerUnique(final Message messageObj) {
        sendToServerUnique(messageObj, null);
    }

    /**
     * With unique true an existing callback for the command is kept and the new one dropped; with
     * false the new one replaces it. The callback is registered before the write even when not
     * connected, so a later reply with that command can still fire it.
     */
    public void sendToServerUnique(final Message messageObj, final boolean unique, String command, final ResponseCallback responseCallback, final SendCallback cb) {
        if (unique) {
            if (!queueResponse.containsKey(command)) {
                queueResponse.put(command, responseCallback);
            }
        } else {
            queueResponse.put(command, responseCallback);
        }
        sendToServerUnique(messageObj, cb);
    }

    public void sendToServerUnique(final Message messageObj, final boolean unique, String command, final ResponseCallback callback) {
        sendToServerUnique(messageObj, unique, command, callback, null);
    }

    /**
     * Defaults unique to true, keeping any callback already waiting for the command.
     */
    public void sendToServerUnique(final Message messageObj, String command, ResponseCallback callback) {
        sendToServerUnique(messageObj, true, command, callback, null);
    }

    /**
     * Same registration rule as sendToServerUnique, but the write goes through sendQueue.
     */
    public void sendToServer(final Message messageObj, final boolean unique, String command, final ResponseCallback responseCallback, final SendCallback cb) {
        if (unique) {
            if (!queueResponse.containsKey(command)) {
                queueResponse.put(command, responseCallback);
            }
        } else {
            queueResponse.put(command, responseCallback);
        }
        sendToServer(messageObj, cb);
    }

    public void sendToServer(final Message messageObj, final boolean unique, String command, final ResponseCallback callback) {
        sendToServer(messageObj, unique, command, callback, null);
    }

    public void sendToServer(final Message messageObj, String command, ResponseCallback callback) {
        sendToServer(messageObj, true, command, callback, null);
    }

    public void sendToServer(final Message messageObj, final SendCallback cb) {
        if (messageObj != null) {
            // Added at the tail while the head is written, so earlier queued messages go first:
            // with [A] left from an offline period, sending B makes [A, B], writes A, and B
            // follows when A completes. When not connected the message stays queued and cb gets
            // onNotConnected.
            addMessageQueue(messageObj);
            if (_isConnected) {
                Message head = getMessageQueue();
                SendContext attach = new SendContext(this, head);
                byte[] byteData = head.toBytes(attach.client);
                send(byteData, attach, sendHandler, cb);
            } else {
                if (cb != null)
                    cb.onNotConnected(messageObj);
            }
        }
    }

    public void sendToServer(final Message messageObj) {
        sendToServer(messageObj, null);
    }

    /**
     * Writes in an AsyncTask, as the platform allows no network I/O on the main thread; the
     * handler is called back on the main thread. When not connected it does nothing, and no
     * callback fires.
     */
    private <A> void send(final byte[] byteData, final A attach, final SendHandler<A> handler, final SendCallback cb) {
        if (_isConnected) {
            new AsyncTask<Void, Void, Exception>() {
                @Override
                protected Exception doInBackground(Void... voids) {
                    try {
                        out.write(byteData);
                        out.flush();
                        return null;
                    } catch (Exception e) {
                        return e;
                    }
                }

                @Override
                protected void onPostExecute(Exception e) {
                    // A write that a disconnect made fail in the meantime is no send error.
                    if (e == null)
                        handler.onSendComplete(byteData, byteData.length, attach, cb);
                    else if (_isConnected)
                        handler.onSendError(e, attach, cb);
                }
            }.execute();
        }
    }

    private <A> void receive(byte[] byteData, final A attach, final ReceiveHandler<A> handler, MessageReader reader) {
        try {
            // Blocks the reader thread until data comes; -1 at end of stream, when the peer
            // closes, lands in the error path below.
            int dataLen = in.read(byteData);
            if (dataLen > 0) {
                // Copied so the handler gets an array exactly dataLen long.
                byte[] received = new byte[dataLen];
                System.arraycopy(byteData, 0, received, 0, dataLen);
                handler.onReceived(received, dataLen, attach, reader);
            } else {
                throw new Exception("Data receive is Empty");
            }

        } catch (Exception e) {
            // After an intended disconnect the closed socket fails the read; that is no error.
            if (_isConnected)
                handler.onReceiveError(e, attach);
        }
    }

    /**
     * Both queue helpers hold the client's lock, the same one disconnect and start take;
     * getMessageQueue returns null on an empty queue.
     */
    synchronized
    private void addMessageQueue(Message mInput) {
        try {
            sendQueue.add(mInput);
        } catch (Exception e) {
        }
    }

    synchronized
    private Message getMessageQueue() {
        try {
            if (sendQueue.size() > 0)
                return sendQueue.remove();
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Called on the reader thread for each message with no registered callback; UI work must go
     * through runOnMainThread.
     */
    public abstract void processMessage(Message message);


    synchronized
    public void disconnect() {
        // Cleared first, so the read and write failures the closes below cause count as intended
        // and are not reported; each close has its own try, so one failure does not skip the rest.
        _isConnected = false;
        log.info("Disconnect to " + remoteAddress);
        if (clientListener != null)
            clientListener.onDisconnected(this);

        try {
            m_sock.close();
        } catch (Exception e) {
            log.error("socket close: " + e.getMessage());
        }
        try {
            in.close();
        } catch (Exception e) {
            log.error("in close: " + e.getMessage());
        }
        try {
            out.close();
        } catch (Exception e) {
            log.error("out close: " + e.getMessage());
        }
    }


    synchronized
    public void start() {
        // Runs the connect task only when not already connected; the blocking work runs in the
        // background and the result is handled on the main thread.
        AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>() {
            private Exception connectException = new Exception("");

            @Override
            protected Boolean doInBackground(Void... voids) {
                return connect(voids);
            }

            @Override
            protected void onPostExecute(Boolean aBoolean) {
                connectFinished(aBoolean);
            }

            protected Boolean connect(Void... params) {
                try {
                    Pattern p = Pattern.compile("^\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}$");
                    Matcher m = p.matcher(m_Host);
                    if (m.find()) {
                        m_IP = m_Host;
                    } else {
                        InetAddress address = InetAddress.getByName(m_Host);
                        m_IP = address.getHostAddress();
                    }
                    if (log != null)
                        log.info("IP: " + m_IP);

                    m_sock = new Socket(m_IP, m_Port);

                    out = new DataOutputStream(m_sock.getOutputStream());
                    out.flush();
                    in = new DataInputStream(m_sock.getInputStream());

                    initSendHandler();
                    initReceiveHandler();

                } catch (IOException e) {
                    // Only IOException, which includes a failed name lookup, is caught; it becomes
                    // the exception that onConnectFailed receives.
                    connectException = e;
                    if (log != null)
                        log.debug("Connect Fail: " + e.getMessage());
                    e.printStackTrace();
                    return false;
                }
                return true;
            }

            protected void connectFinished(Boolean connected) {
                // Runs on the main thread. The reader thread starts before onConnected and keeps
                // one MessageReader for the whole connection so partial messages carry over
                // between reads; it exits once _isConnected turns false.
                _isConnected = connected;
                if (_isConnected) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            MessageReader reader = new MessageReader();
                            while (_isConnected) {
                                receive(new byte[maxLengthReceive], BaseClient.this, receiveHandler, reader);
                            }
                        }
                    }).start();

                    if (clientListener != null)
                        clientListener.onConnected(BaseClient.this);
                } else {
                    if (clientListener != null)
                        clientListener.onConnectFailed(BaseClient.this, connectException);
                }
                super.onPostExecute(connected);
            }
        };
        if (!isConnected())
            task.execute();
    }

    public boolean isConnected() {
        return _isConnected;
    }

    public void runOnMainThread(Runnable runnable) {
        handler.post(runnable);
    }
}

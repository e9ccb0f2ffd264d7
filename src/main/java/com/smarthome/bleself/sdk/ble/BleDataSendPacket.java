/*
 * Carries one request and its reply through BleDoorCtrlService: the service writes each array in
 * SendList, ReceiveThread appends reply frames to RevList, and DatadealThread moves State from 1
 * to 3, 4 and 5 under the service's lock. Type, IsEcho, IsEchoTimeOut and IsDiscon decide whether
 * a reply is awaited, for how long, and whether the link is dropped afterwards.
 */
package com.smarthome.bleself.sdk.ble;

import java.util.ArrayList;

/**
 * 此类是蓝牙发送和应答返回数据的类
 */
public class BleDataSendPacket
{
    private byte Command;
    /**
     * Remaining reply wait in milliseconds; the service lowers it by 500 on each poll through
     * setIsTimeOut and fails with 2020 once it reaches zero or below.
     */
    private int IsEchoTimeOut;
    private int NextIsEchoTimeOut;
    /**
     * The service waits for replies only for type 0; type 1 packets are finished right after
     * writing.
     */
    private int Type;
    private boolean IsEcho;
    private boolean IsDiscon;
    private int NextEchoTimeOut;
    private int State;//1发送 3等待应答 4已应答 5全部完成
    private ArrayList<byte[]> SendList = new ArrayList<>();
    private ArrayList<byte[]> RevList = new ArrayList<>();

    public void cleanRevList()
    {
        // removeAll with the list itself as argument empties it.
        RevList.removeAll(RevList);
    }
    public void cleanSendList()
    {
        SendList.removeAll(SendList);
    }
    public byte getCommand()
    {
        return Command;
    }
    public boolean getIsDiscon()
    {
        return IsDiscon;
    }
    public boolean getIsEcho()
    {
        return IsEcho;
    }
    public int getIsEchoTimeOut()
    {
        return IsEchoTimeOut;
    }
    public int getNextEchoTimeOut()
    {
        return NextEchoTimeOut;
    }
    public int getNextIsEchoTimeOut()
    {
        return NextIsEchoTimeOut;
    }
    public ArrayList<byte[]> getRevList()
    {
        return RevList;
    }
    public ArrayList<byte[]> getSendList()
    {
        return SendList;
    }
    public int getState()
    {
        return State;
    }
    public int getType()
    {
        return Type;
    }
    public void setCommand(byte command)
    {
        Command = command;
    }
    public void setIsDiscon(boolean isDiscon)
    {
        IsDiscon = isDiscon;
    }
    public void setIsEcho(boolean isEcho)
    {
        IsEcho = isEcho;
    }
    public void setIsTimeOut(int isEchoTimeOut)
    {
        IsEchoTimeOut = isEchoTimeOut;
    }
    public void setNextEchoTimeOut(int nextEchoTimeOut)
    {
        NextEchoTimeOut = nextEchoTimeOut;
    }
    public void setNextIsEchoTimeOut(int nextIsEchoTimeOut)
    {
        NextIsEchoTimeOut = nextIsEchoTimeOut;
    }
    /**
     * Appends one frame rather than replacing the list.
     */
    public void setRevList(byte[] revList_byte)
    {
        RevList.add(revList_byte);
    }
    /**
     * Stores the given list itself, replacing the current one.
     */
    public void setSendList(ArrayList<byte[]> sendList)
    {
        SendList = sendList;
    }
    public void setState(int state)
    {
        State = state;
    }
    public void setType(int type)
    {
        Type = type;
    }

}

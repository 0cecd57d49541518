/*
 * Replays a recorded drawing stream for one channel in step with audio playback. Add and Load
 * parse incoming buffers into timestamped DrawItem packets, queue them in mArray and register each
 * timestamp with the shared SAudioSync. OnSyncFire, driven by that sync, releases due packets one
 * at a time to RenderItem. RenderItem decodes each packet's command and either forwards shapes to
 * the channel's view thread or updates the pen, brush, mode and capture state that later mouse
 * commands read. mArray is touched only while holding its own lock.
 */
package kr.co.brabevio.elive3.elive;

import android.util.Log;

import com.evvanex.professor.R;

import java.util.ArrayList;

import kr.co.brabevio.elive3.core.SAudioSync;
import kr.co.brabevio.elive3.core.SAudioSyncHandler;
import kr.co.brabevio.elive3.core.SLEReader;
import kr.co.brabevio.elive3.core.SProtoC;

public class DrawRender extends SAudioSyncHandler {
    Pen mPen = new Pen();
    Brush mBrush = new Brush();

    /**
     * Pending packets in arrival order. OnSyncFire only inspects the head, so a packet queued
     * behind one with a later timestamp waits until that one is due.
     */
    protected ArrayList<DrawItem> mArray = new ArrayList<>();

    /**
     * Shape-builder mode values compared against mCmdMode in the mouse handlers; the SID_COMMAND
     * values below are matched against the first int of each packet in RenderItem.
     */
    final int SID_SShapeBuilder_Mode_FREEDRAW = 982337729;
    final int SID_SShapeBuilder_Mode_BOX = 982337731;
    final int SID_SShapeBuilder_Mode_FILLBOX = 982337732;
    final int SID_SShapeBuilder_Mode_TEXT = 982337733;
    final int SID_SShapeBuilder_Mode_LINE = 982337735;
    final int SID_SShapeBuilder_Mode_ELLIPSE = 982337736;
    final int SID_SShapeBuilder_Mode_FILLELLIPSE = 982337737;
    final int SID_SShapeBuilder_Mode_PROTECT = 982337738;
    final int SID_SShapeBuilder_Mode_DELETEPROTECT = 982337739;
    final int SID_SShapeBuilder_Mode_DELETELAST = 982337741;
    final int SID_SShapeBuilder_Mode_DELETEALL = 982337734;
    final int SID_COMMAND_INIT2 = 1271199233;
    final int SID_COMMAND_ADD = 983105537;
    final int SID_COMMAND_DELETE_LAST = 983105538;
    final int SID_COMMAND_CLEAR = 983105539;
    final int SID_COMMAND_CLEAR_PROTECT = 983372800;
    final int SID_COMMAND_EXIT = 983372801;
    final int SID_COMMAND_MOUSE_MOVE = 983372802;
    final int SID_COMMAND_MOUSE_DOWN = 983372803;
    final int SID_COMMAND_MOUSE_UP = 983372804;
    final int SID_COMMAND_MOUSE_BREAK = 983372805;
    final int SID_COMMAND_CHANGE_MODE = 983372806;
    final int SID_COMMAND_CHANGE_BRUSH = 983372807;
    final int SID_COMMAND_CHANGE_PEN = 983372808;

    int mCmdMode;

    /**
     * Set to 1 by a mouse-down and back to 0 by mouse-up or break; while nonzero, mouse moves
     * update a preview shape instead of only the pointer.
     */
    int mbCapture;
    /**
     * Anchor of the current drag, used as the fixed corner of every preview shape.
     */
    int mClickStartX;
    int mClickStartY;

    int mChannelNo;
    ELiveView mView;
    SAudioSync mSync;
    
    public void DebugOut(CharSequence charSequence, SProtoC.LogType type) {
    	Log.e("DrawRender", charSequence.toString());
    }

    /**
     * The channel's draw view is created on the view thread here and removed in Close, so each
     * renderer is expected to be closed once when its channel ends.
     */
    public DrawRender(int channelNo, ELiveView cview, SAudioSync sync)
    {
    	mChannelNo = channelNo;
        mView = cview;
        this.mSync = sync;
        
        mView.eliveViewThread.NewDrawView(mChannelNo, mView.getResources().getDrawable(R.drawable.z_mouse_pointer));
        
    }
    
    @Override
    public void OnSyncFire(long nowTimestamp)
    {
    	// Releases at most one packet per call, and only if the head's timestamp is not later than
    	// nowTimestamp: with a head at 25, a call at 24 leaves it queued and a call at 25 removes
    	// and renders it.
    	DrawItem draw = null;
    	synchronized (mArray) {
    		if(mArray.size() > 0)
    		{
    		    draw = mArray.get(0);
    		    if(draw.mTimestamp <= nowTimestamp)
    		    {
    		        mArray.remove(0);
    		    } else {
    		        draw = null;
    		    }
    		}  
    	}
    
    	// Rendering runs after the lock is released, so AddPacket and ClearBuffer are not blocked
    	// while the view thread is called.
    	if(draw != null)
	    {
    		RenderItem(draw);
	    }
    }

    public void Close()
    {
        synchronized (mArray) {
        	mArray.clear();
		}
        
        mView.eliveViewThread.DelDrawView(mChannelNo);
    }

    /**
     * Expects the reader just before one byte that is skipped, then the start timestamp;
     * everything after that becomes the first packet's payload.
     */
    public void Init(SLEReader stream)
    {
        stream.SkipByte();
        long startPts = stream.ReadLong();
        int size = stream.GetSize()-stream.GetCurrentPos();

        byte[] data = stream.ReadBytes(size);
        AddPacket(startPts, data);
        mSync.AddSync(this, startPts/10000);
    }

    public void Add(byte[] data)
    {
        SLEReader stream = new SLEReader(data);
        // The leading type byte picks the layout: 1 is a start packet handled by Init, 2 a single
        // timestamped packet, 3 a batch; any other value is ignored.
        int type = stream.ReadByte();

        switch(type)
        {
            case 1:
                Init(stream);
                break;
            case 2:
                {
                    long Timestamp = stream.ReadLong();
                    int size = data.length-stream.GetCurrentPos();
                    byte[] ReadData = stream.ReadBytes(size);
                    AddPacket(Timestamp, ReadData);
                    mSync.AddSync(this, Timestamp/10000);
                }
                break;
            case 3:
                {
                    // length-prefixed packets, terminated by a zero length
                    for(;;)
                    {
                        // Each length counts the skipped byte and the timestamp as well as the
                        // payload, hence length-9 below: a length of 25 yields 16 payload bytes.
                        int length = stream.ReadInt();

                        if(length == 0) break;

                        stream.SkipByte();

                        long Timestamp = stream.ReadLong();
                        byte[] ReadData = stream.ReadBytes(length-9);
                        AddPacket(Timestamp, ReadData);
                        mSync.AddSync(this, Timestamp/10000);
                    }
                }
                break;
        }

    }

    /**
     * Clearing the queue and removing the sync registration under one lock keeps OnSyncFire from
     * releasing a packet between the two steps.
     */
    public void ClearBuffer()
    {
        synchronized(mArray)
        {
        	mArray.clear();
            mSync.RemoveSync(this);
        }
    }

	protected void AddPacket(long Timestamp, final byte[] data)
    {
        DrawItem draw = new DrawItem();
        draw.mData = data;
        // Dividing by 10000 puts the queued timestamp on the same scale as the value passed to
        // mSync.AddSync, so OnSyncFire compares like with like: 250000 becomes 25.
        draw.mTimestamp = Timestamp/10000;
        
        synchronized(mArray)
        {
        	mArray.add(draw);
        }
    }

    protected void RenderItem(DrawItem draw)
    {
        SLEReader stream = new SLEReader(draw.mData);
        // The first int selects the command; an unknown value leaves all state and the view
        // unchanged.
        int Cmd = stream.ReadInt();
        switch(Cmd)
        {
            // Restores the full drawing state (mode, pen, brush, drag anchor), then the existing
            // shapes, which reach the view in a single call.
            case SID_COMMAND_INIT2:
                mCmdMode = stream.ReadInt();
                mbCapture = stream.ReadInt();

                mbCapture = 0;
                mPen.Read(stream);
                mBrush.Read(stream);

                mClickStartX = stream.ReadInt();
                mClickStartY = stream.ReadInt();

                {
                    // Two ints and the raw point list are read only to advance to the shape count;
                    // RawSize/2 is the number of x,y short pairs, so a RawSize of 10 skips 5
                    // pairs.
                    stream.SkipInt();
                    stream.SkipInt();
                    int RawSize = stream.ReadInt();

                    // raw point data is not used here
                    int Count = RawSize/2;
                    for(int i=0; i<Count; ++i)
                    {
                        stream.SkipShort();
                        stream.SkipShort();
                    }
                    int ShapeCount = stream.ReadInt();

                    if(ShapeCount>0)
                    {
                    	DrawShape[] shapes = new DrawShape[ShapeCount];

                        for(int i=0; i<ShapeCount; ++i)
                        {
                        	shapes[i] = new DrawShape();
                        	shapes[i].Read(stream);
                        }
                        
                        mView.eliveViewThread.DrawViewAddShapes(mChannelNo, shapes);
                    }
                }
                break;
            case SID_COMMAND_ADD:
            {
                DrawShape shape = new DrawShape();
                shape.Read(stream);

                mView.eliveViewThread.DrawViewAdd(mChannelNo, shape);
            }
                break;
            case SID_COMMAND_DELETE_LAST:
            	mView.eliveViewThread.DrawViewDeleteLast(mChannelNo);
            	break;
            case SID_COMMAND_CLEAR:
            	mView.eliveViewThread.DrawViewClear(mChannelNo);
            	break;
            case SID_COMMAND_CLEAR_PROTECT:
                mView.eliveViewThread.DrawViewClearProtect(mChannelNo);
                break;
            case SID_COMMAND_EXIT:
                mView.eliveViewThread.DrawViewClearProtect(mChannelNo);
                break;
            case SID_COMMAND_MOUSE_MOVE:
            {
                short x = stream.ReadShort();
                short y = stream.ReadShort();

                // While dragging, the mode picks which preview runs from the anchor to the current
                // point; box, filled box and protect share the box preview, both ellipse modes
                // share one, and other modes draw nothing.
                if(mbCapture != 0)
                {
                    switch(mCmdMode)
                    {
                        case SID_SShapeBuilder_Mode_FREEDRAW:
                            mView.eliveViewThread.AddCurrentFreeDraw(mChannelNo, mClickStartX, mClickStartY, x, y);
                            break;
                        case SID_SShapeBuilder_Mode_LINE:
                        	mView.eliveViewThread.AddCurrentLine(mChannelNo, mClickStartX, mClickStartY, x, y);
                        	break;
                        case SID_SShapeBuilder_Mode_BOX:
                        case SID_SShapeBuilder_Mode_FILLBOX:
                        case SID_SShapeBuilder_Mode_PROTECT:
                        	mView.eliveViewThread.AddCurrentBox(mChannelNo, mClickStartX, mClickStartY, x, y);
                        	break;
                        case SID_SShapeBuilder_Mode_ELLIPSE:
                        case SID_SShapeBuilder_Mode_FILLELLIPSE:
                        	mView.eliveViewThread.AddCurrentEllipse(mChannelNo, mClickStartX, mClickStartY, x, y);
                        	break;
                    }
                }
                else
                {
                	mView.eliveViewThread.SetMousePos(mChannelNo, x, y);
                }
            }
                break;
            case SID_COMMAND_MOUSE_DOWN:
            // The press point becomes the anchor; outline modes hand the pen to the view, filled
            // modes and protect hand the brush, and any other mode only moves the pointer.
            mClickStartX = stream.ReadShort();
            mClickStartY = stream.ReadShort();
            mbCapture = 1;

            switch(mCmdMode)
            {
                case SID_SShapeBuilder_Mode_FREEDRAW:
                case SID_SShapeBuilder_Mode_BOX:
                case SID_SShapeBuilder_Mode_LINE:
                case SID_SShapeBuilder_Mode_ELLIPSE:
                    mView.eliveViewThread.SetDrawPen(mChannelNo, mPen, mClickStartX, mClickStartY);
                    break;
                case SID_SShapeBuilder_Mode_FILLBOX:
                case SID_SShapeBuilder_Mode_PROTECT:
                case SID_SShapeBuilder_Mode_FILLELLIPSE:
                	mView.eliveViewThread.SetDrawBrush(mChannelNo, mBrush, mClickStartX, mClickStartY);
                	break;
                default:
                	mView.eliveViewThread.SetMousePos(mChannelNo, mClickStartX, mClickStartY);
                    break;
            }

            break;
            case SID_COMMAND_MOUSE_UP:
                {
                    short x = stream.ReadShort();
                    short y = stream.ReadShort();

                    // Capture ends and the anchor returns to 0,0, so later moves only move the
                    // pointer until a new press.
                    mbCapture = 0;

                    mClickStartX = 0;
                    mClickStartY = 0;

                    mView.eliveViewThread.SetMousePos(mChannelNo, x, y);
                }
                break;
            case SID_COMMAND_MOUSE_BREAK:
                // Cancels a drag like mouse-up but parks the pointer at 0,0 instead of a reported
                // position.
                mbCapture = 0;

                mClickStartX = 0;
                mClickStartY = 0;

            	mView.eliveViewThread.SetMousePos(mChannelNo, 0, 0);
                
                break;
            case SID_COMMAND_CHANGE_MODE:
                mCmdMode = stream.ReadInt();
                break;
            case SID_COMMAND_CHANGE_BRUSH:
                mBrush.Read(stream);
                break;
            case SID_COMMAND_CHANGE_PEN:
                mPen.Read(stream);
                break;
        }
    }

    /**
     * Passes the whole buffer to Init, so it must begin at the byte Init skips, not at the type
     * byte that Add consumes first.
     */
    public void Load(byte[] data)
    {
        Init(new SLEReader(data));
    }
}

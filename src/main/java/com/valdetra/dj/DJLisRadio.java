/*
 * Static click and long-click listeners forward radio button presses to the car bus through
 * DataCanbus.PROXY.cmd, and some also send a command to DataRadio.PROXY. Each handler acts only
 * when TheApp.delayIsDone(200) returns true, so a rejected press sends nothing and changes no
 * state. The static block fills the preset arrays, and every preset listener routes through select
 * or save. Both of these read the current band from DataCanbus.DATA before sending.
 */
package com.valdetra.dj;

import android.content.Intent;
import android.view.View;

import com.valdetra.carradio.TheApp;
import com.valdetra.module.canbus.DataCanbus;
import com.valdetra.module.carradio.CallbackDJCarRadio;
import com.valdetra.module.radio.DataRadio;

public class DJLisRadio
{
    /**
     * Sends command 112 with argument 0, while mClkFreqPlus sends the same command with 1, so the
     * two differ only in that argument.
     */
    public static final View.OnClickListener mClkFreqMinus = new View.OnClickListener()
    {
        public void onClick(View v)
        {
            if ( TheApp.delayIsDone(200) )
            {
    			DataCanbus.PROXY.cmd(112, new int[]{0}, null, null);
            }
        }	        	
    };    
    public static final View.OnClickListener mClkFreqPlus = new View.OnClickListener()
    {
        public void onClick(View v)
        {
            if ( TheApp.delayIsDone(200) )
            {
    			DataCanbus.PROXY.cmd(112, new int[]{1}, null, null);
            }
        }	        	
    };	
    /**
     * Returning true consumes the long press, so Android does not also fire a click on the same
     * view; the value 0 or 1 again picks the direction for command 113.
     */
    public static final View.OnLongClickListener mLClkSeekDown = new View.OnLongClickListener()
    {
        public boolean onLongClick(View v)
        {
            if ( TheApp.delayIsDone(200) )
            {
    			DataCanbus.PROXY.cmd(113, new int[]{0}, null, null);
            }
        	return true;
        }	        	
    };    
    public static final View.OnLongClickListener mLClkSeekUp = new View.OnLongClickListener()
    {
        public boolean onLongClick(View v)
        {
            if ( TheApp.delayIsDone(200) )
            {
    			DataCanbus.PROXY.cmd(113, new int[]{1}, null, null);
            }
        	return true;
        }	        	
    };	
    
    /**
     * Slots stay null until the static block runs; FM has 12 preset buttons and AM has 6.
     */
    public static final View.OnClickListener[] mFMClkRadio = new View.OnClickListener[12];
    public static final View.OnClickListener[] mAMClkRadio = new View.OnClickListener[6];
    
    public static final View.OnLongClickListener[] mFMLClkRadio = new View.OnLongClickListener[12];
    public static final View.OnLongClickListener[] mAMLClkRadio = new View.OnLongClickListener[6];
    
    /**
     * Local toggle that starts false and is not read back from the bus. It flips only on an
     * accepted click, so the first accepted click sends 1, the next 0, and so on.
     */
    private static boolean FlagScan = false;
    public static final View.OnClickListener mClkScan = new View.OnClickListener()
    {
        public void onClick(View v)
        {
            if ( TheApp.delayIsDone(200) )
            {
                FlagScan = !FlagScan;
                int value = FlagScan ? 1 : 0;
    			DataCanbus.PROXY.cmd(115, new int[]{value}, null, null);
            }
        }	        	
    };    

    /**
     * Kept apart from FlagScan, so clicks and long presses on the scan button alternate their own
     * 0/1 values for commands 115 and 116.
     */
    private static boolean FlagLScan = false;
    public static final View.OnLongClickListener mLClkScan = new View.OnLongClickListener()
    {
        public boolean onLongClick(View v)
        {
            if ( TheApp.delayIsDone(200) )
            {
                FlagLScan = !FlagLScan;
                int value = FlagLScan ? 1 : 0;
    			DataCanbus.PROXY.cmd(116, new int[]{value}, null, null);
            }
            return true;
        }	        	
    };	
    
    /**
     * Does nothing when no DJRadioActivity instance is recorded, because the intent needs a live
     * context to start WCListAct.
     */
    public static final View.OnClickListener mClkList = new View.OnClickListener()
    {
        public void onClick(View v)
        {
        	if ( DJRadioActivity.mInst != null )
        	{
                Intent intent = new Intent();
                intent.setClass(DJRadioActivity.mInst, WCListAct.class);
                DJRadioActivity.mInst.startActivity(intent);
        	}
        }	        	
    };  
    
    /**
     * Sends radio command 6 first and then bus command 112 with 0, the same bus command
     * mClkFreqMinus uses; mClkSkipf pairs radio command 5 with argument 1.
     */
    public static final View.OnClickListener mClkSkipb = new View.OnClickListener()
    {
        public void onClick(View v)
        {
            if ( TheApp.delayIsDone(200) )
            {
                DataRadio.PROXY.cmd(6, null, null, null);
    			DataCanbus.PROXY.cmd(112, new int[]{0}, null, null);
            }
        }	        	
    };    

    public static final View.OnClickListener mClkSkipf = new View.OnClickListener()
    {
        public void onClick(View v)
        {
            if ( TheApp.delayIsDone(200) )
            {
                DataRadio.PROXY.cmd(5, null, null, null);
    			DataCanbus.PROXY.cmd(112, new int[]{1}, null, null);
            }
        }	        	
    }; 
    
    /**
     * Sends bus command 114 with argument 1 without checking the band, unlike save(1), which sends
     * it only when the band is 0 or 1.
     */
    public static final View.OnClickListener mClkSave = new View.OnClickListener()
    {
        public void onClick(View v)
        {
            if ( TheApp.delayIsDone(200) )
            {
                DataRadio.PROXY.cmd(10);
    			DataCanbus.PROXY.cmd(114, new int[]{1}, null, null);
            }
        }	        	
    };
    
    /**
     * Passes -1 to radio command 11 and sends bus command 220 with 0 on every accepted click.
     */
    public static final View.OnClickListener mClkBand = new View.OnClickListener()
    {
        public void onClick(View v)
        {
            if ( TheApp.delayIsDone(200) )
            {
                DataRadio.PROXY.cmd(11, -1);
    			DataCanbus.PROXY.cmd(220, new int[]{0}, null, null);
            }
        }	        	
    };
    
	static {
		// Copying i into a final local gives each listener its own index. Button slot i maps to
		// preset i + 1, so FM presets run 1 to 12 and AM presets run 1 to 6.
		for ( int i = 0 ; i < mFMClkRadio.length ; i++ )
		{
			final int idx_btn = i;
			mFMClkRadio[idx_btn] = new View.OnClickListener()
			{
				public void onClick(View v)
				{
                    if ( TheApp.delayIsDone(200) )
                    {
                    	select(idx_btn + 1);
                    }
				}
		    };
		}
		
		for ( int i = 0 ; i < mAMClkRadio.length ; i++ )
		{
			final int idx_btn = i;
			mAMClkRadio[idx_btn] = new View.OnClickListener()
			{
				public void onClick(View v)
				{
                    if ( TheApp.delayIsDone(200) )
                    {
                    	select(idx_btn + 1);
                    }
				}
		    };
		}
		
		
		// Long presses store into the preset slot instead of selecting it.
		for ( int i = 0 ; i < mFMLClkRadio.length ; i++ )
		{
			final int idx_btn = i;
			mFMLClkRadio[idx_btn] = new View.OnLongClickListener()
			{
				public boolean onLongClick(View v)
				{
                    if ( TheApp.delayIsDone(200) )
                    {
                    	save(idx_btn + 1);
                    }
                    return true;
				}
		    };
		}
		
		// Bounded by mAMClkRadio.length, which matches mAMLClkRadio's length of 6, so both arrays
		// must keep the same size.
		for ( int i = 0 ; i < mAMClkRadio.length ; i++ )
		{
			final int idx_btn = i;
			mAMLClkRadio[idx_btn] = new View.OnLongClickListener()
			{
				public boolean onLongClick(View v)
				{
                    if ( TheApp.delayIsDone(200) )
                    {
                    	save(idx_btn + 1);
                    }
                    return true;
				}
		    };
		}
	}
	
	/**
	 * Sends command 117 with the 1-based preset number only when the band value is 0 or 1. Any
	 * other band value sends nothing, for example select(3) with band 2.
	 */
	public static void select(int btn)
	{
		if ( DataCanbus.DATA[CallbackDJCarRadio.U_RADIO_BAND] == 0 )
		{
			DataCanbus.PROXY.cmd(117, new int[]{btn}, null, null);
		}
		else if ( DataCanbus.DATA[CallbackDJCarRadio.U_RADIO_BAND] == 1 )
		{
			DataCanbus.PROXY.cmd(117, new int[]{btn}, null, null);
		}
	}
	
	/**
	 * Same band rule as select, but sends command 114 with the preset number, so save(1) with band
	 * 0 sends {1}.
	 */
	public static void save(int btn)
	{
		if ( DataCanbus.DATA[CallbackDJCarRadio.U_RADIO_BAND] == 0 )
		{
			DataCanbus.PROXY.cmd(114, new int[]{btn}, null, null);
		}
		else if ( DataCanbus.DATA[CallbackDJCarRadio.U_RADIO_BAND] == 1 )
		{
			DataCanbus.PROXY.cmd(114, new int[]{btn}, null, null);
		}
	}
}

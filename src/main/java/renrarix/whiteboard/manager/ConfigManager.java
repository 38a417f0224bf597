/*
 * Holds the whiteboard's current pen colour, eraser width and shape type in one lazily created
 * shared instance. Each static getter and setter reads or writes it through getInstance(). The
 * three nested enums convert their constants to pixel widths, string names and Android resource
 * ids, and back where a reverse method exists. Each conversion falls back to a default when the
 * input matches no case. Because getInstance() builds a new instance after onDestory() or
 * destory() clears it, later reads return the field defaults BLACK, MIDDLE and LINE.
 */
package renrarix.whiteboard.manager;

import com.pritatra.videoedu.qna.R;

/**
 * 
 * <p>Description: 一些配置信息管理类</p>
 *
 */
public class ConfigManager
{
	/**
	 * Created on first access; both destroy methods only null this field, so the settings reset to
	 * their defaults on the next access.
	 */
	private static ConfigManager instance;
	
	//画笔颜色
	private COLOR color = COLOR.BLACK;
	//橡皮尺寸
	private ERASER_WIDTH eraserWidth = ERASER_WIDTH.MIDDLE;
	//图形类型
	private GRAPH graph = GRAPH.LINE;
	
	private ConfigManager()
	{
		
	}
	
	/**
	 * Synchronized so that concurrent first calls still create a single instance.
	 */
	public static synchronized ConfigManager getInstance()
	{
		if (instance == null)
		{
			instance = new ConfigManager();
		}
		return instance;
	}
	
	/**
	 * Dropping the instance means the next getter or setter call builds a fresh one with default
	 * values, the same effect as destory().
	 */
	public static void onDestory()
	{
		if(instance!=null)
			instance = null;
	}
	
	/**
	 * Each static accessor goes through getInstance(), so it never sees a null instance and may
	 * create one as a side effect.
	 */
	public static COLOR getColor()
	{
		return getInstance().color;
	}

	public static void setColor(COLOR color)
	{
		getInstance().color = color;
	}

	public static ERASER_WIDTH getEraserWidth()
	{
		return getInstance().eraserWidth;
	}

	public static void setEraserWidth(ERASER_WIDTH eraserWidth)
	{
		getInstance().eraserWidth = eraserWidth;
	}

	public static GRAPH getGraph()
	{
		return getInstance().graph;
	}

	public static void setGraph(GRAPH graph)
	{
		getInstance().graph = graph;
	}

	public synchronized static void destory()
	{
		instance=null;
	}

	public static enum ERASER_WIDTH
	{
		SMALL,//小
		MIDDLE,//中
		LARGE;//大
		
		/**
		 * Maps a width constant to pixels, e.g. SMALL gives 12 and LARGE gives 36. w starts at 24,
		 * so MIDDLE's width is returned if no case matches. A null argument throws from the enum
		 * switch.
		 */
		public static int getWidth(ERASER_WIDTH width)
		{
			int w = 24;
			switch (width)
			{
			case SMALL:
				w = 12;
				break;
			case MIDDLE:
				w = 24;
				break;
			case LARGE:
				w = 36;
				break;
			}
			return w;
		}
		
		/**
		 * Reverses getWidth: only 12, 24 and 36 match a constant, and any other value, such as 20,
		 * falls back to MIDDLE. This means getEraserWidth(getWidth(x)) returns x for every
		 * constant.
		 */
		public static ERASER_WIDTH getEraserWidth(int width)
		{
			ERASER_WIDTH w = MIDDLE;
			switch (width)
			{
			case 12:
				w = SMALL;
				break;
			case 24:
				w = MIDDLE;
				break;
			case 36:
				w = LARGE;
				break;
			}
			return w;
		}
		
		/**
		 * Picks the eraser button icon; the initial value makes the medium icon the fallback.
		 */
		public static int getEraserButtonBackgroundResourceId(ERASER_WIDTH width)
		{
			int resId = R.mipmap.whiteboard_ic_eraser_m;
			switch (width)
			{
			case SMALL:
				resId = R.mipmap.whiteboard_ic_eraser_s;
				break;
			case MIDDLE:
				resId = R.mipmap.whiteboard_ic_eraser_m;
				break;
			case LARGE:
				resId = R.mipmap.whiteboard_ic_eraser_l;
				break;
			}
			return resId;
		}
	}
	
	public static enum COLOR
	{
		RED,//红
		BLUE,//蓝
		YELLOW,//黄
		BLACK,//黑
		PURPLE,//紫
		GREEN;//绿
		
		/**
		 * Gives each colour a lower-case string form, which getColorFromName turns back into the
		 * constant.
		 */
		public static String getColorName(COLOR color)
		{
			String name = "red";
			switch (color)
			{
			case RED:
				name = "red";
				break;
			case BLUE:
				name = "blue";
				break;
			case YELLOW:
				name = "yellow";
				break;
			case BLACK:
				name = "black";
				break;
			case PURPLE:
				name = "purple";
				break;
			case GREEN:
				name = "green";
				break;
			}
			return name;
		}
		
		public static COLOR getColorFromName(String name)
		{
			// Each comparison starts from the literal, so a null name does not throw. Null or any
			// unmatched string, e.g. "Red" with a capital, yields RED, the same default
			// getColorName starts from.
			return "red".equals(name)?RED:("blue".equals(name)?BLUE:("yellow".equals(name)?YELLOW:("black".equals(name)?BLACK:("purple".equals(name)?PURPLE:("green".equals(name)?GREEN:RED))))); 
		}
		
		public static int getColorResourceId(COLOR color)
		{
			// Black is the fallback resource here, while the name methods fall back to red.
			int resId = R.color.whiteboard_pen_black;
			switch (color)
			{
			case RED:
				resId = R.color.whiteboard_pen_red;
				break;
			case BLUE:
				resId = R.color.whiteboard_pen_blue;
				break;
			case YELLOW:
				resId = R.color.whiteboard_pen_yellow;
				break;
			case BLACK:
				resId = R.color.whiteboard_pen_black;
				break;
			case PURPLE:
				resId = R.color.whiteboard_pen_purple;
				break;
			case GREEN:
				resId = R.color.whiteboard_pen_green;
				break;
			}
			return resId;
		}
		
		public static int getColorButtonBackgroundResourceId(COLOR color)
		{
			int resId = R.mipmap.whiteboard_ic_pen_black;
			switch (color)
			{
			case RED:
				resId = R.mipmap.whiteboard_ic_pen_red;
				break;
			case BLUE:
				resId = R.mipmap.whiteboard_ic_pen_blue;
				break;
			case YELLOW:
				resId = R.mipmap.whiteboard_ic_pen_yellow;
				break;
			case BLACK:
				resId = R.mipmap.whiteboard_ic_pen_black;
				break;
			case PURPLE:
				resId = R.mipmap.whiteboard_ic_pen_purple;
				break;
			case GREEN:
				resId = R.mipmap.whiteboard_ic_pen_green;
				break;
			}
			return resId;
		}
	}
	
	public static enum GRAPH
	{
		LINE,
		COORDINATE,
		CIRCLE,
		RECT,
		NUMBERLINE;
		
		public static int getGraphButtonBackgroundResourceId(GRAPH graph)
		{
			int resId = R.mipmap.whiteboard_ic_line;
			switch (graph)
			{
			case LINE:
				resId = R.mipmap.whiteboard_ic_line;
				break;
			case COORDINATE:
				resId = R.mipmap.whiteboard_ic_coordinate;
				break;
			case CIRCLE:
				resId = R.mipmap.whiteboard_ic_circle;
				break;
			case RECT:
				resId = R.mipmap.whiteboard_ic_rect;
				break;
			case NUMBERLINE:
				resId = R.mipmap.whiteboard_ic_number_line;
				break;
			}
			return resId;
		}
		
		/**
		 * getGraphFromName compares these strings exactly, so any spelling change here must be
		 * made there too; e.g. RECT round-trips only through "squreType".
		 */
		public static String getGraphName(GRAPH graph)
		{
			String name = "lineType";
			switch (graph)
			{
			case LINE:
				name = "lineType";
				break;
			case COORDINATE:
				name = "cordinationType";
				break;
			case CIRCLE:
				name = "circleType";
				break;
			case RECT:
				name = "squreType";
				break;
			case NUMBERLINE:
				name = "numberAxiseType";
				break;
			}
			return name;
		}
		
		public static GRAPH getGraphFromName(String name)
		{
			// Null or unmatched names give LINE, the same value the graph field starts with.
			return "lineType".equals(name)?LINE:("cordinationType".equals(name)?COORDINATE:("circleType".equals(name)?CIRCLE:("squreType".equals(name)?RECT:("numberAxiseType".equals(name)?NUMBERLINE:LINE)))); 
		}
	}
}

/*
 * Owns the current level's enemies. It builds them from a per-level table of rows, or restores
 * them from a saved stream. Each frame it updates, then renders, every active enemy and drops
 * inactive ones. The constructor loads the shared enemy images before any enemy is drawn.
 */
import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;

//敌人管理类
public class EnemyManager extends EntityList {
	public EnemyManager() {
		Enemy.loadImages();
	} // end of EnemyManager()
	
	/**
	 * Reads the layout written by saveItems: an int count, then for each enemy its GameObject fields
	 * followed by health, minX and maxX. If reading the count fails, count stays 0 and no enemies
	 * are added.
	 */
	public final void loadEnemies(DataInputStream in) {
		// reset empties the list, so the loaded enemies replace the current ones.
		reset();
		
		int count = 0;
		try {
			count = in.readInt();
		}catch (Exception e) {
			e.printStackTrace();
		}
		
		// Each load consumes exactly one enemy's fields, so the stream must hold count full
		// records in saveItems order.
		for(int i = 0; i < count; i++) {
			Enemy e = new Enemy();
			e.load(in);
			add(e);
		}
	}
	
	public final void reset(){
		clear();
	} // end of reset()
	
	/**
	 * game.level picks one of three tables. Any other level leaves ems null and the list empty.
	 * Each row goes straight into the Enemy constructor, so {188, 2, 200, 0} gives a still type 2
	 * enemy at x 200 with its bottom at y 188 and health 2.
	 */
	public final void loadLevel(){
		reset();
		int[][] ems = null;
		// each row: y, type, minX, maxX
		switch(game.level) {
		case 1:
			ems= new int[][]{
					{122,	1,	120,	152},
					{82,	1,	220,	252},
					{62,	1,	430,	465},
					{188,	2,	200,	0},
					{87,	3,	330,	378},
					{172,	1,	260,	320},
					{172,	4,	320,	440},
					{172,	1,	450,	570},
					{67,	3,	540,	580},
					{157,	2,	628,	0},
					{62,	1,	650,	682},
					{157,	1,	676,	716},
					{67,	3,	740,	790},
					{187,	4,	820,	880},
					{192,	2,	892,	0},
					{192,	1,	916,	960},
					{82,	1,	940,	972},
					{172,	2,	990,	0},
					{107,	3,	1038,	1064},
					{172,	4,	1086,	1147},
					{82,	1,	1150,	1182},
					{188,	2,	1182,	0},
					{172,	4,	1230,	1290},
					{157,	3,	1326,	1386},
					{172,	1,	1390,	1470},
					{122,	1,	1250,	1282},
					{77,	1,	1350,	1382},
					{107,	3,	1450,	1500},
					{188,	2,	1530,	0},
					{122,	1,	1650,	1682},
					{57,	3,	1750,	1800},
					{157,	3,	1614,	1736},
					{172,	1,	1760,	1862},
					{172,	1,	1800,	1900},
					{122,	1,	1850,	1882}
			};
			
			break;
		case 2:
			ems = new int[][]{
				{92,	1,	210,	242},
				{173,	3,	192,	240},
				{188,	1,	260,	298},
				{172,	1,	338,	386},
				{172,	2,	450,	0},
				{72,	1,	410,	442},
				{102,	1,	500,	532},
				{157,	2,	530,	0},
				{188,	1,	578,	682},
				{188,	4,	722,	794},
				{87,	3,	720,	770},
				{172,	2,	828,	0},
				{172,	4,	876,	992},
				{122,	1,	930,	962},
				{173,	3,	1020,	1092},
				{172,	1,	1116,	1172},
				{172,	4,	1212,	1280},
				{92,	2,	1140,	0},
				{122,	1,	1230,	1262},
				{188,	4,	1308,	1380},
				{67,	3,	1330,	1380},
				{172,	1,	1404,	1500},
				{172,	2,	1548,	0},
				{92,	1,	1540,	1572},
				{173,	3,	1596,	1620},
				{188,	4,	1648,	1710},
				{102,	1,	1640,	1670},
				{47,	3,	1740,	1788},
				{172,	1,	1744,	1840},
				{172,	2,	1898,	0}
		};
		break;
		case 3:
			ems = new int[][]{
				{62,	1,	0,	32},
				{97,	3,	100,	150},
				{107,	3,	220,	270},
				{188,	1,	240,	284},
				{188,	4,	324,	396},
				{102,	1,	320,	352},
				{82,	1,	430,	462},
				{172,	2,	420,	0},
				{172,	1,	468,	612},
				{57,	3,	540,	590},
				{157,	2,	660,	0},
				{188,	4,	756,	828},
				{173,	3,	852,	924},
				{157,	2,	948,	0},
				{72,	1,	740,	772},
				{82,	2,	850,	0},
				{102,	1,	950,	982},
				{188,	4,	996,	1044},
				{173,	3,	1068,	1092},
				{102,	1,	1050,	1082},
				{57,	3,	1150,	1200},
				{188,	1,	1164,	1220},
				{172,	1,	1260,	1308},
				{122,	2,	1350,	0},
				{188,	1,	1356,	1412},
				{172,	4,	1452,	1560},
				{82,	1,	1450,	1482},
				{57,	3,	1560,	1610},
				{157,	1,	1596,	1652},
				{157,	3,	1692,	1768},
				{172,	2,	1788,	0},
				{188,	1,	1836,	1892},
				{107,	3,	1860,	1910},
				{82,	1,	1960,	1992},
				{172,	4,	1932,	2028}
		};
		break;
		default:break;
		}
		
		// Covers levels with no table, for which ems is still null.
		if(ems != null && ems.length > 0) {
			for(int i = 0; i < ems.length; i++)
				add(new Enemy(ems[i][0], ems[i][1], ems[i][2], ems[i][3]));
		}
	} // end of loadLevel()
	
	/**
	 * Update runs before render, so each enemy is drawn at the position it just moved to.
	 */
	public final void drawEnemies(Graphics g) {
		for(int i = 0; i < size(); ) {
			Enemy e = (Enemy)getItem(i);
			if(e.active) {
				e.update();
				e.render(g);
				// i moves forward only for kept enemies, because removeAt shifts the next enemy
				// into slot i.
				i++;
			} 
			else removeAt(i);
		}	// end of for
	} // end of drawEnemies(Graphics g)
} // end of EnemyManager class

/*
 * Keeps the current level's bonuses in the inherited entity list, filled either from a saved
 * stream or from a fixed per-level table of x, y and kind. Each paint pass draws active bonuses
 * and drops inactive ones. When no drawn bonus has state 4 or 5, a kind-5 bonus is added at a
 * fixed spot. Two extra side sprites are held apart from the list and reset near the player on
 * levels 1 and 2.
 */
import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;

public class BonusList extends EntityList {
 private Bonus[] sideSprites;
 private boolean needsRespawn;

 public BonusList() {
  this.sideSprites = new Bonus[2];
  for (int i = 0; i < this.sideSprites.length; i++) {
   this.sideSprites[i] = new Bonus();
  }
 }

 /**
  * Reads an int count, then lets each new Bonus read its own fields from the same stream. If
  * reading the count fails, the list stays empty.
  */
 public final void load(DataInputStream in) {
  int num;
  clear();
  try {
   num = in.readInt();
  } catch (Exception e) {
   num = 0;
   e.printStackTrace();
  }
  for (int i = 0; i < num; i++) {
   Bonus o = new Bonus();
   o.load(in);
   add(o);
  }
 }

 public final void spawnLevelObjects() {
  int i;
  clear();
  Bonus.loadImages();
  // each entry: x, y, kind
  int[][] data = null;
  // Level ids other than 1 to 3 get no bonuses.
  switch (game.level) {
  case 1:
   data = new int[][]{new int[]{216, 186, 2}, new int[]{460, 60, 2}, new int[]{670, 60, 4}, new int[]{1200, 186, 4}, new int[]{892, 186, 2}, new int[]{1570, 75, 4}, new int[]{1780, 70, 4}};
   break;
  case 2:
   data = new int[][]{new int[]{310, 186, 2}, new int[]{260, 90, 4}, new int[]{420, 70, 2}, new int[]{690, 70, 4}, new int[]{1350, 80, 4}, new int[]{1460, 110, 2}, new int[]{1696, 186, 2}};
   break;
  case 3:
   data = new int[][]{new int[]{280, 186, 2}, new int[]{10, 60, 4}, new int[]{560, 70, 4}, new int[]{790, 70, 2}, new int[]{860, 80, 4}, new int[]{1160, 70, 2}, new int[]{1590, 70, 2}, new int[]{1690, 80, 4}};
   break;
  }
  if (data != null) {
   for (i = 0; i < data.length; i++) {
    addBonus(data[i][0], data[i][1], data[i][2]);
   }
  }
  // Each side sprite starts at y 0 and at the player's x plus a random offset within the screen
  // width less 30. Level 1 uses kind 3, level 2 uses kind 1, and other levels leave the sprites
  // untouched.
  for (i = 0; i < this.sideSprites.length; i++) {
   switch (game.level) {
   case 1:
    this.sideSprites[i].setup(game.player.x + GraphicsUtil.randomInt(0, game.width - 30), 0, 3);
    break;
   case 2:
    this.sideSprites[i].setup(game.player.x + GraphicsUtil.randomInt(0, game.width - 30), 0, 1);
    break;
   }
  }
 }

 public final void addBonus(int x, int y, int kind) {
  addNode(new Bonus(x, y, kind));
 }

 private final void respawnIfPending(int x, int y) {
  if (this.needsRespawn) {
   this.needsRespawn = false;
   addNode(new Bonus(x, y, 5));
  }
 }

 private final void addNode(Bonus obj) {
  add(obj);
 }

 public final void paintBonuses(Graphics graphics) {
  int talismans = 0;
  boolean doRespawn = true;
  // The index advances only when an item is kept, because removeAt shifts the later items down
  // into slot i.
  for (int i = 0; i < size();) {
   Bonus bonus = (Bonus) getItem(i);
   if (bonus.active) {
    bonus.render(graphics);
    if (bonus.state == 4) {
     talismans++;
    } else if (bonus.state == 5) {
     doRespawn = false;
    }
    i++;
   } else {
    removeAt(i);
   }
  }
  // If the list holds only state-2 bonuses, or is empty, a kind-5 bonus is added at 1998,170.
  if (talismans == 0 && doRespawn) {
   this.needsRespawn = true;
   respawnIfPending(1998, 170);
  }
 }

 public final void paintSideSprites(Graphics graphics) {
  for (int i = 0; i < this.sideSprites.length; i++) {
   if (this.sideSprites[i].active) {
    this.sideSprites[i].render(graphics);
   } else {
    switch (game.level) {
    case 1:
     this.sideSprites[i].setup(game.player.x + GraphicsUtil.randomInt(0, game.width - 30), 0, 3);
     break;
    case 2:
     // On level 2 an inactive sprite is reset only when this random draw hits 0, so refills come
     // at random times rather than at once as on level 1.
     if (GraphicsUtil.randomInt(0, 10) == 0) {
      this.sideSprites[i].setup(game.player.x + GraphicsUtil.randomInt(0, game.width - 30), 0, 1);
      break;
     }
     break;
    }
   }
  }
 }
}

/*
 * Maps SearchGameVo objects to a SQLite table with an auto-increment _id and five data columns. It
 * supplies the table's SQL text, binds model fields to statement placeholders and reads them back
 * from a cursor row by column name. The static column objects name each column, and the id column
 * also builds the primary-key condition used by the existence check. Each bind method's positions
 * must match the column order of the SQL string it fills.
 */
package com.quavizo.app.db.table.search;

import com.raizlabs.android.dbflow.d.a.n;
import com.raizlabs.android.dbflow.d.a.p;
import com.raizlabs.android.dbflow.d.a.q;
import com.raizlabs.android.dbflow.e.f;

public final class SearchGameVoTable extends f<SearchGameVo> {
  public static final com.raizlabs.android.dbflow.d.a.a.b_2<Integer> id = new com.raizlabs.android.dbflow.d.a.a.b_2<>(SearchGameVo.class, "_id");

  public static final com.raizlabs.android.dbflow.d.a.a.b_2<Integer> gameId = new com.raizlabs.android.dbflow.d.a.a.b_2<>(SearchGameVo.class, "gameid");

  public static final com.raizlabs.android.dbflow.d.a.a.b_2<String> gameName = new com.raizlabs.android.dbflow.d.a.a.b_2<>(SearchGameVo.class, "gamename");

  public static final com.raizlabs.android.dbflow.d.a.a.b_2<Integer> gameType = new com.raizlabs.android.dbflow.d.a.a.b_2<>(SearchGameVo.class, "game_type");

  public static final com.raizlabs.android.dbflow.d.a.a.b_2<Long> addTime = new com.raizlabs.android.dbflow.d.a.a.b_2<>(SearchGameVo.class, "add_time");

  public static final com.raizlabs.android.dbflow.d.a.a.b_2<Integer> searchType = new com.raizlabs.android.dbflow.d.a.a.b_2<>(SearchGameVo.class, "search_type");

  /**
   * Listed in the same order as the columns of the CREATE TABLE statement below.
   */
  public static final com.raizlabs.android.dbflow.d.a.a.a_2[] allColumns = new com.raizlabs.android.dbflow.d.a.a.a_2[] {
      id, gameId, gameName, gameType, addTime, searchType};

  @Override
  public final Class<SearchGameVo> p() {
    return SearchGameVo.class;
  }

  @Override
  public final String b() {
    return "`SearchGameVo`";
  }

  @Override
  public final String j() {
    return "CREATE TABLE IF NOT EXISTS `SearchGameVo`(`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `gameid` INTEGER, `gamename` TEXT, `game_type` INTEGER, `add_time` INTEGER, `search_type` INTEGER)";
  }

  @Override
  public final String k() {
    // _id is left out here so the database assigns it, while the next statement includes it for a
    // model that already carries an id.
    return "INSERT INTO `SearchGameVo`(`gameid`,`gamename`,`game_type`,`add_time`,`search_type`) VALUES (?,?,?,?,?)";
  }

  @Override
  public final String l() {
    return "INSERT INTO `SearchGameVo`(`_id`,`gameid`,`gamename`,`game_type`,`add_time`,`search_type`) VALUES (?,?,?,?,?,?)";
  }

  @Override
  public final String m() {
    // Has seven placeholders: the six SET values, then the _id of the WHERE clause, which the
    // two-argument a(statement, model) fills as position 7.
    return "UPDATE `SearchGameVo` SET `_id`=?,`gameid`=?,`gamename`=?,`game_type`=?,`add_time`=?,`search_type`=? WHERE `_id`=?";
  }

  @Override
  public final String n() {
    return "DELETE FROM `SearchGameVo` WHERE `_id`=?";
  }

  // binds the id first, then the remaining columns after it
  @Override
  public final void d(com.raizlabs.android.dbflow.e.a.g statement, SearchGameVo model) {
    statement.a(1, model.id);
    // With an offset of 1, gameId lands at position 2 and searchType at 6, filling the six
    // placeholders of the INSERT that includes _id.
    a(statement, model, 1);
  }

  @Override
  public final void a(com.raizlabs.android.dbflow.e.a.j cursor, SearchGameVo model) {
    model.id = cursor.b("_id");
    model.gameId = cursor.b("gameid");
    model.gameName = cursor.a("gamename");
    model.gameType = cursor.b("game_type");
    model.addTime = cursor.c("add_time");
    model.searchType = cursor.b("search_type");
  }

  @Override
  public final SearchGameVo a() {
    return new SearchGameVo();
  }

  public SearchGameVoTable(com.raizlabs.android.dbflow.config.c_2 databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final void a(com.raizlabs.android.dbflow.e.a.g statement, SearchGameVo model, int start) {
    // Positions are 1-based plus start: with start 0 this fills the five placeholders of the
    // INSERT without _id, and with start 1 it fills those after the id.
    statement.a(1 + start, model.gameId);
    statement.b(2 + start, model.gameName);
    statement.a(3 + start, model.gameType);
    statement.a(4 + start, model.addTime);
    statement.a(5 + start, model.searchType);
  }

  @Override
  public final void a(com.raizlabs.android.dbflow.e.a.g statement, SearchGameVo model) {
    // The id is bound twice, first as the new _id value and again at position 7 to select the row
    // being updated.
    statement.a(1, model.id);
    statement.a(2, model.gameId);
    statement.b(3, model.gameName);
    statement.a(4, model.gameType);
    statement.a(5, model.addTime);
    statement.a(6, model.searchType);
    statement.a(7, model.id);
  }

  @Override
  public final void b(com.raizlabs.android.dbflow.e.a.g statement, SearchGameVo model) {
    // Fills the single placeholder of the DELETE statement.
    statement.a(1, model.id);
  }

  @Override
  public final boolean c(SearchGameVo model, com.raizlabs.android.dbflow.e.a.i wrapper) {
    // An id of 0 or less returns false without running the chained call, so a model never inserted
    // is not treated as stored; otherwise the chained call uses the primary-key condition from g.
    return model.id > 0 && q.b()
    .a(SearchGameVo.class).a(new p[] {g(model)}).c(wrapper);
  }

  @Override
  public final Number e(SearchGameVo model) {
    return model.id;
  }

  @Override
  public final com.raizlabs.android.dbflow.d.d.c_2<SearchGameVo> h() {
    return new com.raizlabs.android.dbflow.d.d.a_2<>();
  }

  @Override
  public final void a(SearchGameVo model, Number id) {
    // The given number is narrowed to int to fit the model's id field.
    model.id = id.intValue();
  }

  @Override
  public final n g(SearchGameVo model) {
    // Built from the _id column object and the model's id, and used by the existence check above.
    n clause = n.h();
    clause.b(id.a(model.id));
    return clause;
  }
}

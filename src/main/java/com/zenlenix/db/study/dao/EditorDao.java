package com.zenlenix.db.study.dao;

import c.a.c.b.b_2;
import c.a.c.b.e_2;
import c.a.c.b.g0;
import c.a.c.b.n;
import c.a.c.b.r;

import com.zenlenix.db.study.entity.EditorEntity;

import java.util.List;

@b_2
public interface EditorDao {
    @n
    long insert(EditorEntity editorEntity);

    @e_2
    void delete(EditorEntity editorEntity);

    @g0
    void update(EditorEntity editorEntity);

    @r("select * from editor where id=:id")
    EditorEntity load(long id);

    /**
     * Returns one EditorEntity, though the query does not limit matches to one row.
     */
    @r("select * from editor where content_id=:contentId")
    EditorEntity loadByContent(long contentId);

    @r("select * from editor")
    List<EditorEntity> loadAll();

    /**
     * Deletes only rows with this content_id, not the whole table.
     */
    @r("delete from editor  where content_id=:contentId")
    void deleteAll(long contentId);

    @r("select count(*) from editor")
    int count();
}

-- Seed schema for kamanacademy.db (schema version 33).
-- build/prepare-android.sh turns this into target/res-gen/raw/android_zero.db (R.raw.android_zero),
-- which core/DatabaseManager copies on first run. Columns follow the models' DbEntity methods and
-- the repositories' SQL.

CREATE TABLE android_metadata (locale TEXT DEFAULT 'en_US');
INSERT INTO android_metadata VALUES ('en_US');

CREATE TABLE books (
    id INTEGER PRIMARY KEY,
    title TEXT,
    category INTEGER NOT NULL DEFAULT 0,
    year INTEGER NOT NULL DEFAULT 0,
    field INTEGER NOT NULL DEFAULT 0,
    color TEXT,
    zorder INTEGER NOT NULL DEFAULT 0,
    gender INTEGER NOT NULL DEFAULT 0,
    publish_status INTEGER NOT NULL DEFAULT 0,
    flags INTEGER NOT NULL DEFAULT 0,
    bundle_id INTEGER NOT NULL DEFAULT 0,
    bundle_title TEXT,
    bundle_tire TEXT,
    bundle_owner TEXT,
    is_owned INTEGER NOT NULL DEFAULT 0,
    badge INTEGER NOT NULL DEFAULT 0,
    updated_at TEXT,
    visit_status INTEGER NOT NULL DEFAULT 0,
    studymap_at TEXT
);

CREATE TABLE hierarchy (
    id INTEGER PRIMARY KEY,
    book_id INTEGER NOT NULL DEFAULT 0,
    parent_id INTEGER NOT NULL DEFAULT 0,
    title TEXT,
    zorder INTEGER NOT NULL DEFAULT 0,
    is_leaf INTEGER NOT NULL DEFAULT 0,
    bundle_id INTEGER NOT NULL DEFAULT 0,
    bundle_title TEXT,
    bundle_tire TEXT,
    bundle_owner TEXT,
    is_owned INTEGER NOT NULL DEFAULT 0,
    publish_status INTEGER NOT NULL DEFAULT 0,
    updated_at TEXT,
    visit_status INTEGER NOT NULL DEFAULT 0,
    badge INTEGER NOT NULL DEFAULT 0,
    flags INTEGER NOT NULL DEFAULT 0
);
CREATE INDEX hierarchy_book_id ON hierarchy (book_id);
CREATE INDEX hierarchy_parent_id ON hierarchy (parent_id);

CREATE TABLE hierarchy_path (
    parent INTEGER NOT NULL,
    child INTEGER NOT NULL,
    depth INTEGER NOT NULL DEFAULT 0,
    UNIQUE (parent, child)
);

CREATE TABLE studymap (
    id INTEGER PRIMARY KEY,
    hierarchy_id INTEGER NOT NULL DEFAULT 0,
    book_id INTEGER NOT NULL DEFAULT 0,
    type INTEGER NOT NULL DEFAULT 0,
    title TEXT,
    abstract TEXT,
    free_view INTEGER NOT NULL DEFAULT 0,
    zorder INTEGER NOT NULL DEFAULT 0,
    publish_status INTEGER NOT NULL DEFAULT 0,
    localpath TEXT,
    visit_status INTEGER NOT NULL DEFAULT 0,
    flags INTEGER NOT NULL DEFAULT 0
);
CREATE INDEX studymap_hierarchy_id ON studymap (hierarchy_id);
CREATE INDEX studymap_book_id ON studymap (book_id);

-- status: 0 none, 1 queued, 2 paused, 3 downloading, 4 finished. A second insert for the same
-- study map replaces the old row instead of failing inside DatabaseManager's transaction.
CREATE TABLE downloads (
    studymap_id INTEGER PRIMARY KEY ON CONFLICT REPLACE,
    studymap_type INTEGER NOT NULL DEFAULT 0,
    title TEXT,
    quality TEXT,
    status INTEGER NOT NULL DEFAULT 0,
    etag TEXT,
    resume_path TEXT,
    file_path TEXT
);

CREATE TABLE exams (
    id INTEGER PRIMARY KEY,
    studymap_id INTEGER NOT NULL DEFAULT 0,
    type INTEGER NOT NULL DEFAULT 0,
    duration INTEGER NOT NULL DEFAULT 0,
    view_counter INTEGER NOT NULL DEFAULT 0,
    title TEXT,
    updated_at TEXT,
    options INTEGER NOT NULL DEFAULT 0
);
CREATE INDEX exams_studymap_id ON exams (studymap_id);

-- Questions are imported with a plain INSERT each time an exam zip is (re)imported, so a repeated
-- question replaces the old row.
CREATE TABLE exam_questions (
    id INTEGER NOT NULL,
    exam_id INTEGER NOT NULL,
    zorder INTEGER NOT NULL DEFAULT 0,
    answer INTEGER NOT NULL DEFAULT 0,
    category INTEGER NOT NULL DEFAULT 0,
    q_filename TEXT,
    t_filename TEXT,
    a_filename TEXT,
    t_movie INTEGER NOT NULL DEFAULT 0,
    t_movie_time INTEGER NOT NULL DEFAULT 0,
    t_wp INTEGER NOT NULL DEFAULT 0,
    t_wp_page INTEGER NOT NULL DEFAULT 0,
    last_answer INTEGER NOT NULL DEFAULT 0,
    badge INTEGER NOT NULL DEFAULT 0,
    PRIMARY KEY (id, exam_id) ON CONFLICT REPLACE
);

-- visit_status: 0 new, 1 unvisited (archived), 2 visited, 3 old. created_at is
-- 'YYYY-MM-DD HH:MM:SS' (read with julianday).
CREATE TABLE news (
    id INTEGER PRIMARY KEY,
    title TEXT,
    view_field INTEGER NOT NULL DEFAULT 0,
    view_year INTEGER NOT NULL DEFAULT 0,
    view_gender INTEGER NOT NULL DEFAULT 0,
    view_exams INTEGER NOT NULL DEFAULT 0,
    created_at TEXT,
    visit_status INTEGER NOT NULL DEFAULT 0
);

CREATE TABLE teachers (
    id INTEGER PRIMARY KEY,
    firstname TEXT,
    lastname TEXT,
    brief_desc TEXT,
    global_msg TEXT,
    view_field INTEGER NOT NULL DEFAULT 0,
    view_year INTEGER NOT NULL DEFAULT 0,
    badge INTEGER NOT NULL DEFAULT 0,
    zorder INTEGER NOT NULL DEFAULT 0,
    avatar TEXT
);

CREATE TABLE conversations (
    id INTEGER PRIMARY KEY,
    sender_id INTEGER NOT NULL DEFAULT 0,
    receiver_id INTEGER NOT NULL DEFAULT 0,
    sender_device_uid TEXT,
    receiver_device_uid TEXT,
    sender_device_key INTEGER,
    receiver_device_key INTEGER,
    sender_name TEXT,
    receiver_name TEXT,
    message TEXT,
    flags INTEGER NOT NULL DEFAULT 0,
    created_at TEXT,
    reply_id INTEGER NOT NULL DEFAULT 0
);

-- media_type: 1 avatar (key u<uid>), 2 conversation attachment (key i<messageId>).
CREATE TABLE medias (
    media_key TEXT PRIMARY KEY,
    media_filename TEXT,
    media_type INTEGER NOT NULL DEFAULT 0
);

-- Bookmark lists read the book colour and title with each row.
CREATE VIEW hierarchy_with_color AS
    SELECT hierarchy.*, books.color AS color, books.title AS book_title
    FROM hierarchy
    LEFT JOIN books ON books.id = hierarchy.book_id;

CREATE VIEW studymap_with_color AS
    SELECT studymap.*, downloads.status AS download_status, books.color AS color,
           books.title AS book_title, hierarchy.is_owned AS is_owned
    FROM studymap
    LEFT JOIN downloads ON downloads.studymap_id = studymap.id
    LEFT JOIN books ON books.id = studymap.book_id
    LEFT JOIN hierarchy ON hierarchy.id = studymap.hierarchy_id;

PRAGMA user_version = 33;

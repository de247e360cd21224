#!/usr/bin/env bash
# Unpacks the AARs copied by Maven (target/aar-files), puts their classes into target/classes,
# and runs Debian's aapt over the app's and the libraries' resources to make R and a resource APK.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
rm -rf $T/aar && mkdir -p $T/aar $T/classes $T/generated-sources/r $T/lib-assets
for f in $T/aar-files/*.aar; do
  d=$T/aar/$(basename "$f" .aar); mkdir -p "$d"; unzip -qo "$f" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -x 'META-INF/*' -d $T/classes
  done
  [ -d "$d/assets" ] && cp -r "$d/assets/." $T/lib-assets/
done
# Seed database R.raw.android_zero: built from src/main/sql/android_zero.sql (schema version 33).
rm -rf $T/res-gen && mkdir -p $T/res-gen/raw
python3 - src/main/sql/android_zero.sql $T/res-gen/raw/android_zero.db <<'PY'
import sqlite3, sys
db = sqlite3.connect(sys.argv[2])
db.executescript(open(sys.argv[1], encoding="utf-8").read())
db.execute("PRAGMA user_version=33")
db.commit()
db.close()
PY
res=()
for lib in android-segmented library android-crop; do res+=(-S "$T/aar/$lib/res"); done
aapt package -f -m --auto-add-overlay \
  --extra-packages info.hoang8f.android.segmented:com.daimajia.swipe:com.soundcloud.android.crop \
  -M src/main/AndroidManifest.xml -S src/main/res -S $T/res-gen "${res[@]}" \
  -A src/main/assets -A $T/lib-assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J $T/generated-sources/r -F $T/resources.ap_

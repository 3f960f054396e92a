#!/usr/bin/env bash
# Packages the manifest, src/main/res and the assets with Debian's aapt into target/resources.ap_,
# the file Robolectric loads. Each resource keeps the number that R.java gives it: a first pass lists what res/
# defines, and public.xml pins those names to R.java's numbers. The asset databases are built from readable SQL.
set -euo pipefail
cd "$(dirname "$0")"
T=${1:-${RES_OUT:-target}}
FW=/usr/share/android-framework-res/framework-res.apk
rm -rf $T/res-gen $T/assets $T/res-pass1 && mkdir -p $T/res-gen/values $T/assets $T/res-pass1 $T/res-config/com/android/tools

# assets: the committed files, the databases built from their SQL, the question page's scripts
[ -d src/main/assets ] && cp -r src/main/assets/. $T/assets/
if [ -d src/main/assets-sql ]; then
  for f in src/main/assets-sql/*.sql; do
    [ -e "$f" ] || continue
    name=$(basename "$f" .sql)
    rm -f "$T/assets/$name"
    sqlite3 "$T/assets/$name" < "$f"
  done
fi
if [ -x build-js.sh ]; then bash build-js.sh "$T/assets"; fi

# pass 1: which resources res/ defines
aapt package -f -m -J $T/res-pass1 -M src/main/AndroidManifest.xml -S src/main/res -I $FW --auto-add-overlay >/dev/null
# public.xml from R.java's numbers, for those names
python3 - "$T/res-pass1" "$T/res-gen/values/public.xml" <<'PY'
import re, sys, glob
def entries(path):
    out, typ = {}, None
    for line in open(path, encoding='utf-8'):
        m = re.match(r'\s*public static final class (\w+)', line)
        if m: typ = m.group(1); continue
        m = re.match(r'\s*public static final int (\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+);', line)
        if m and typ and typ != 'styleable':
            out[(typ, m.group(1))] = int(m.group(2), 0)
    return out
given = entries('src/main/java/com/mimelin/wajueji/R.java')
defined = entries(glob.glob(sys.argv[1] + '/**/R.java', recursive=True)[0])
with open(sys.argv[2], 'w', encoding='utf-8') as o:
    o.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    for (typ, name) in sorted(defined):
        if (typ, name) in given:
            if typ == 'id':
                o.write('    <item type="id" name="%s"/>\n' % name)
            o.write('    <public type="%s" name="%s" id="0x%08x"/>\n' % (typ, name, given[(typ, name)]))
    o.write('</resources>\n')
PY
aapt package -f -M src/main/AndroidManifest.xml -S src/main/res -S $T/res-gen -A $T/assets -I $FW \
  --auto-add-overlay -F $T/resources.ap_
cat > $T/res-config/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_resource_apk=$(cd $T && pwd)/resources.ap_
android_custom_package=com.mimelin.wajueji
PROPS

# androidx.test:monitor comes as an AAR: its classes.jar goes on the test class path
if [ -f $T/monitor/monitor.aar ]; then (cd $T/monitor && jar xf monitor.aar classes.jar); fi

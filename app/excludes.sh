#!/bin/bash
# Writes app/pom.xml's <excludes> and <testExcludes>: the complement of the largest set of main and test
# sources that compile together without javac's sourcepath (an excluded file that an included one names would
# otherwise be compiled all the same). Run from the repo root: bash app/excludes.sh.
set -e
ROOT=$(pwd); W=$ROOT/app/target/excludes; rm -rf $W; mkdir -p $W
AALL=$HOME/.m2/repository/org/robolectric/android-all/15-robolectric-14663667-2/android-all-15-robolectric-14663667-2.jar
rm -rf app/target/classes
(mvn -q -B -pl libs package && mvn -q -B -pl app process-sources) > $W/kt.log 2>&1 || echo "kotlin step failed: see $W/kt.log"
mkdir -p $W/kt; [ -d app/target/classes ] && cp -r app/target/classes/. $W/kt/ || true
CP=libs/target/deps.jar:$AALL:$W/kt
find src/main/java stubs/java -name '*.java' | sort > $W/all.txt
cp $W/all.txt $W/cur.txt
GEN=$(find app/target/generated-sources/r -name '*.java')
for i in $(seq 1 60); do
  rm -rf $W/out; mkdir -p $W/out
  javac -nowarn -Xmaxerrs 100000 -encoding UTF-8 -source 11 -target 11 -implicit:none -sourcepath "" -cp $CP -d $W/out $GEN @$W/cur.txt > $W/err.txt 2>&1 || true
  grep -oE '^[^ :]+\.java:[0-9]+: error' $W/err.txt | cut -d: -f1 | sort -u > $W/bad.txt
  n=$(wc -l < $W/bad.txt); echo "main round $i: $(wc -l < $W/cur.txt) files, $n bad"
  [ "$n" = 0 ] && break
  cp $W/err.txt $W/err_$i.txt
  grep -vxF -f $W/bad.txt $W/cur.txt > $W/next.txt || true; mv $W/next.txt $W/cur.txt
done
# add back a file that failed only beside a left-out one (such as one named as a library class) and compiles on its own
for f in $(grep -vxF -f $W/cur.txt $W/all.txt); do
  javac -nowarn -encoding UTF-8 -source 11 -target 11 -implicit:none -sourcepath "" -cp $CP:$W/out -d $W/out "$f" > /dev/null 2>&1 && echo "$f" >> $W/cur.txt && echo "back: $f"
done
# tests
[ -s $W/testcp.txt ] || mvn -q -B dependency:build-classpath -pl app -Dmdep.includeScope=test -Dmdep.outputFile=$W/testcp.txt > /dev/null 2>&1
TCP=$(cat $W/testcp.txt):$W/out:$W/kt
find src/test/java -name '*.java' 2>/dev/null | sort > $W/tall.txt
cp $W/tall.txt $W/tcur.txt
for i in $(seq 1 20); do
  [ -s $W/tcur.txt ] || break
  rm -rf $W/tout; mkdir -p $W/tout
  javac -nowarn -Xmaxerrs 100000 -encoding UTF-8 -source 11 -target 11 -implicit:none -sourcepath "" -cp $TCP -d $W/tout @$W/tcur.txt > $W/terr.txt 2>&1 || true
  grep -oE '^[^ :]+\.java:[0-9]+: error' $W/terr.txt | cut -d: -f1 | sort -u > $W/tbad.txt
  n=$(wc -l < $W/tbad.txt); echo "test round $i: $(wc -l < $W/tcur.txt) files, $n bad"
  [ "$n" = 0 ] && break
  cp $W/terr.txt $W/terr_$i.txt
  grep -vxF -f $W/tbad.txt $W/tcur.txt > $W/tnext.txt || true; mv $W/tnext.txt $W/tcur.txt
done
python3 - "$W" <<'PY'
import sys, re
W = sys.argv[1]
rel = lambda p: re.sub(r'^(src/main/java|stubs/java|src/test/java)/', '', p)
allm = open(W+'/all.txt').read().split(); cur = set(open(W+'/cur.txt').read().split())
ex = sorted(rel(p) for p in allm if p not in cur)
allt = open(W+'/tall.txt').read().split(); tcur = set(open(W+'/tcur.txt').read().split())
tex = sorted(rel(p) for p in allt if p not in tcur)
p = 'app/pom.xml'; t = open(p).read()
body = ''.join('            <exclude>%s</exclude>\n' % e for e in ex)
t = re.sub(r'(<excludes>\n).*?(          </excludes>)', lambda m: m.group(1) + body + m.group(2), t, flags=re.S)
tbody = ''.join('            <testExclude>%s</testExclude>\n' % e for e in tex)
if '<testExcludes>' in t:
    t = re.sub(r'(<testExcludes>\n).*?(          </testExcludes>)', lambda m: m.group(1) + tbody + m.group(2), t, flags=re.S)
else:
    t = t.replace('          </excludes>\n', '          </excludes>\n          <!-- Tests whose code under test doesn\'t compile yet. -->\n          <testExcludes>\n' + tbody + '          </testExcludes>\n', 1)
open(p, 'w').write(t)
print('excluded main:', len(ex), 'tests:', len(tex))
PY

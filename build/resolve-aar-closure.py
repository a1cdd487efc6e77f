#!/usr/bin/env python3
"""Dev-time helper (not run by the build): computes the flat, Gradle-like
(highest version wins) dependency closure of the roots read from stdin
("groupId artifactId version" lines, build/aar-roots.txt), using
POMs that Maven itself downloads into the local repository, and prints the
<dependency> block for pom.xml.  Needed because AndroidX POMs (a) use exact
version ranges like [2.4.1] that Maven cannot reconcile, and (b) declare some
AAR dependencies without <type>aar</type>, and (c) Kotlin-multiplatform roots
(androidx.annotation:annotation:1.6.0) whose jar is empty: the -jvm artifact
named in the Gradle .module file is used instead.
Usage: M2=~/.m2/repository python3 build/resolve-aar-closure.py < build/aar-roots.txt"""
import os, re, subprocess, sys, tempfile, xml.etree.ElementTree as ET

REPO = os.environ.get("M2", os.path.expanduser("~/.m2/repository"))
ROOTS = [l.split() for l in sys.stdin.read().split("\n") if l.strip() and not l.startswith("#")]
SKIP_GROUPS = ("org.jetbrains.kotlin",)   # stdlib is managed in pom.xml
NS = "{http://maven.apache.org/POM/4.0.0}"

def vkey(v):
    parts = re.split(r"[.\-]", v)
    out = []
    for p in parts:
        out.append((1, int(p), "") if p.isdigit() else (0, 0, p))
    return out + [(1, -1, "")]  # release > prerelease with same prefix roughly

def pom_path(g, a, v):
    return os.path.join(REPO, g.replace(".", "/"), a, v, f"{a}-{v}.pom")

def fetch(gavs, typ="pom"):
    path = pom_path if typ == "pom" else module_path
    gavs = [x for x in gavs if not os.path.exists(path(*x))]
    if not gavs: return
    deps = "".join(f"<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version><type>{typ}</type>"
                   "<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>"
                   for g, a, v in gavs)
    d = tempfile.mkdtemp()
    open(os.path.join(d, "pom.xml"), "w").write(
        f'<project xmlns="http://maven.apache.org/POM/4.0.0"><modelVersion>4.0.0</modelVersion><groupId>x</groupId>'
        f'<artifactId>x</artifactId><version>1</version><dependencies>{deps}</dependencies></project>')
    subprocess.run(["mvn", "-q", "-B", f"-Dmaven.repo.local={REPO}", "-f", os.path.join(d, "pom.xml"),
                    "dependency:resolve"], check=False, stdout=subprocess.DEVNULL)

def module_path(g, a, v):
    return os.path.join(REPO, g.replace(".", "/"), a, v, f"{a}-{v}.module")

def kmp_target(g, a, v):
    """Kotlin-multiplatform roots (e.g. androidx.annotation:annotation:1.6.0) ship an empty jar; the
    Gradle module metadata points at the real JVM/Android artifact, which the POM does not name."""
    if not os.path.exists(pom_path(g, a, v)) or "published-with-gradle-metadata" not in open(pom_path(g, a, v)).read(): return None
    fetch([(g, a, v)], "module")
    if not os.path.exists(module_path(g, a, v)): return None
    import json
    m = json.load(open(module_path(g, a, v)))
    best = None
    for var in m.get("variants", []):
        at = var.get("available-at"); plat = var.get("attributes", {}).get("org.jetbrains.kotlin.platform.type")
        if at and plat in ("androidJvm", "jvm"):
            if best is None or plat == "androidJvm": best = (at["group"], at["module"], at["version"])
    return best

MISSING = set()
def read(g, a, v):
    if not os.path.exists(pom_path(g, a, v)):
        MISSING.add((g, a, v)); return "missing", []
    t = ET.parse(pom_path(g, a, v)).getroot()
    txt = lambda e, n: (e.find(NS + n).text.strip() if e.find(NS + n) is not None and e.find(NS + n).text else None)
    packaging = txt(t, "packaging") or "jar"
    deps = []
    ds = t.find(NS + "dependencies")
    for d in (ds if ds is not None else []):
        scope = txt(d, "scope") or "compile"
        if scope not in ("compile", "runtime") or (txt(d, "optional") == "true"): continue
        dv = txt(d, "version") or ""
        dv = re.sub(r"^[\[(]([^,\])]+).*$", r"\1", dv)
        deps.append((txt(d, "groupId"), txt(d, "artifactId"), dv))
    return packaging, deps

chosen = {}
for g, a, v in ROOTS: chosen[(g, a)] = v
while True:
    fetch([(g, a, v) for (g, a), v in chosen.items()])
    new = dict((k, v) for k, v in chosen.items() if k in {(g, a) for g, a, _ in ROOTS})
    # BFS from roots with current chosen versions
    todo = list(new.keys()); seen = set()
    while todo:
        k = todo.pop()
        if k in seen: continue
        seen.add(k)
        v = chosen.get(k, new.get(k))
        if not os.path.exists(pom_path(k[0], k[1], v)): fetch([(k[0], k[1], v)])
        _, deps = read(k[0], k[1], v)
        for g, a, dv in deps:
            if g.startswith(SKIP_GROUPS): continue
            cur = new.get((g, a))
            best = max([x for x in (cur, chosen.get((g, a)), dv) if x], key=vkey)
            new[(g, a)] = best
            todo.append((g, a))
    if new == chosen: break
    chosen = new

final = {}
fetch([(g, a, v) for (g, a), v in chosen.items()
       if os.path.exists(pom_path(g, a, v)) and "published-with-gradle-metadata" in open(pom_path(g, a, v)).read()], "module")
for (g, a), v in sorted(chosen.items()):
    t = kmp_target(g, a, v)
    if t:
        print(f"<!-- {g}:{a}:{v} is a Kotlin-multiplatform root: using {t[0]}:{t[1]}:{t[2]} -->", file=sys.stderr)
        fetch([t]); g, a, v = t
        for dg, da, dv in read(g, a, v)[1]:
            if not dg.startswith(SKIP_GROUPS) and (dg, da) not in chosen and (dg, da) not in final:
                print(f"<!-- WARNING: {g}:{a} needs {dg}:{da}:{dv}, not in the closure -->", file=sys.stderr)
    final[(g, a)] = v
for (g, a), v in sorted(final.items()):
    packaging, _ = read(g, a, v)
    if packaging == "missing": print(f"<!-- WARNING: {g}:{a}:{v} not served -->", file=sys.stderr); continue
    if packaging == "pom": continue
    typ = "<type>aar</type>" if packaging == "aar" else ""
    print(f"    <dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>{typ}<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>")

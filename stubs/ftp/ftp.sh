#!/usr/bin/env bash
# Stand-in for the suite's FTP server (outside this tool): Debian's pyftpdlib serving the folder
# given as $1 on localhost:2121, user "mentor", password "mentor" (the seed's SERVIDOR_FTP row).
# A new folder is seeded from stubs/ftp/root. Starts in the background unless already listening.
set -euo pipefail
here=$(cd "$(dirname "$0")" && pwd)
dir=$(mkdir -p "$1" && cd "$1" && pwd)
python3 -c 'import pyftpdlib' 2>/dev/null || {
    apt-get update -q >/dev/null
    DEBIAN_FRONTEND=noninteractive apt-get install -y -q python3-pyftpdlib >/dev/null
}
[ -e "$dir/mentor" ] || cp -r "$here/root/." "$dir/"
if ! (exec 3<>/dev/tcp/127.0.0.1/2121) 2>/dev/null; then
    nohup /usr/bin/python3 -m pyftpdlib -i 127.0.0.1 -p 2121 -w -u mentor -P mentor -d "$dir" \
        > "$dir/../ftp.log" 2>&1 &
    for _ in $(seq 20); do (exec 3<>/dev/tcp/127.0.0.1/2121) 2>/dev/null && break; sleep 0.5; done
fi
